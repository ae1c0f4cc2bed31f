/*
 * Builds one crash report. The constructor captures the throwable's stack trace as text, the
 * setters fill in device, app and thread details, and save writes them all as a single JSON object
 * to fileName plus ".stacktrace" in CrashEnvironment.stackTraceDir. setStartDate and setCrashDate
 * must be called before save, because save formats both dates. I/O failures are logged, not
 * thrown, so callers get no sign that a report was lost.
 */
package com.ralradex.paysdk.crash;

import com.ralradex.common.util.LogUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CrashReport崩溃报告，收集用户的手机与应用信息及异常栈，以JSON保存为.stacktrace文件
 */
public final class CrashReport {
    /**
     * 时间格式化实例
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy",
            Locale.US);
    /**
     * 报告文件名
     */
    private final String fileName;
    /**
     * Json对象
     */
    public JSONObject json = null;
    /**
     * 报错关键字
     */
    private String CrashReporter_Key;
    /**
     * 启动时间
     */
    private Date StartDate;
    /**
     * 崩溃时间
     */

    private Date CrashDate;
    /**
     * 安卓版本号
     */
    private String Android;
    /**
     * 安卓版本号
     */
    private String Android_Build;
    /**
     * 生产厂家
     */
    private String Manufacturer;
    /**
     * 机器型号
     */
    private String Model;
    /**
     * 包名
     */
    private String Package;
    /**
     * 包目前版本名
     */
    private String Version_Name;
    /**
     * 包目前版本号
     */
    private String Version_Code;
    /**
     * 报错线程名称
     */
    private String Thread;
    /**
     * 栈信息
     */
    private String ThrowableStackTrace;

    /**
     * 默认构造
     *
     * @param filename 报告文件名
     */
    private CrashReport(String filename) {
        fileName = filename;
    }

    /**
     * 默认构造
     *
     * @param crashid 报告文件名
     * @param throwable 异常类
     */
    public CrashReport(String crashid, Throwable throwable) {
        this(crashid);
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the full trace, including any "Caused by" sections, into the
        // StringWriter; a null throwable throws a NullPointerException here.
        throwable.printStackTrace(new PrintWriter(stringWriter));
        ThrowableStackTrace = stringWriter.toString();
    }

    /**
     * 保存报错信息
     */
    public final void save() {
        // For crashid "abc" the report goes to stackTraceDir + "/abc.stacktrace". FileWriter overwrites
        // any file already there.
        String crashpath = CrashEnvironment.stackTraceDir + File.separator + fileName + ".stacktrace";
        LogUtil.d("Writing unhandled exception to: " + crashpath);
        BufferedWriter writer = null;
        try {
            // FileWriter creates or truncates the file before any JSON is built, so a failure
            // below can leave the file empty or only partly written.
            writer = new BufferedWriter(new FileWriter(crashpath));
            json = new JSONObject();
            try {
                // org.json's put with a null value removes the key, so a field whose setter was
                // never called is left out of the report instead of being written as null.
                json.put("Package", Package);
                json.put("Version_Code", Version_Code);
                json.put("Version_Name", Version_Name);
                json.put("Android", Android);
                json.put("Android_Build", Android_Build);
                json.put("Manufacturer", Manufacturer);
                json.put("Model", Model);
                json.put("Thread", Thread);
                json.put("CrashReporter_Key", CrashReporter_Key);

                // A null StartDate or CrashDate makes format throw a NullPointerException, which
                // neither catch handles, so it leaves save after the file was opened.
                json.put("Start_Date", DATE_FORMAT.format(StartDate));
                json.put("Crash_Date", DATE_FORMAT.format(CrashDate));

                json.put("ThrowableStackTrace", ThrowableStackTrace);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            writer.write(json.toString());
            writer.flush();
        } catch (IOException e) {
            LogUtil.e("Error saving crash report!", e);
        } finally {
            // Closing in finally releases the file on every path, including the unchecked
            // exception from date formatting.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                LogUtil.e("Error saving crash report!", e);
            }
        }
    }

    /**
     * 用来保存报错关键字
     *
     * @param key 报错关键字
     */

    public final void setReporterKey(String key) {
        this.CrashReporter_Key = key;
    }

    /**
     * 用来保存开始时间
     *
     * @param date 开始时间
     */
    public final void setStartDate(Date date) {
        // Required before save; DATE_FORMAT's US locale keeps day and month names in English on
        // any device.
        this.StartDate = date;
    }


    /**
     * 用来保存崩溃时间
     *
     * @param date 崩溃时间
     */
    public final void setCrashDate(Date date) {
        // Required before save, like the start date, and written under the key Crash_Date.
        this.CrashDate = date;
    }

    /**
     * 用来保存安卓版本名称
     *
     * @param key 安卓版本名称
     */
    public final void setAndroidVersion(String key) {
        this.Android = key;
    }

    /**
     * 用来保存安卓版本号
     *
     * @param key 安卓版本官网上的代号
     */
    public final void setAndroidBuild(String key) {
        this.Android_Build = key;
    }

    /**
     * 用来保存厂家
     *
     * @param key 厂家
     */
    public final void setManufacturer(String key) {
        this.Manufacturer = key;
    }

    /**
     * 用来保存硬件型号
     *
     * @param key 硬件型号
     */
    public final void setModel(String key) {
        this.Model = key;
    }

    /**
     * 用来保存包名
     *
     * @param key 包名
     */
    public final void setPackageName(String key) {
        // Written under the JSON key Package; the report's file name comes from the constructor,
        // not from this value.
        this.Package = key;
    }

    /**
     * 用来保存当前版本名称
     *
     * @param key 当前版本名称
     */
    public final void setVersionName(String key) {
        this.Version_Name = key;
    }

    /**
     * 用来保存当前版本号
     *
     * @param key 当前版本号
     */
    public final void setVersionCode(String key) {
        this.Version_Code = key;
    }

    /**
     * 用来保存当前线程名
     *
     * @param key 当前线程名
     */
    public final void setThreadName(String key) {
        // Stored as the report's Thread entry, and never filled in from the current thread by this
        // class.
        this.Thread = key;
    }
}
