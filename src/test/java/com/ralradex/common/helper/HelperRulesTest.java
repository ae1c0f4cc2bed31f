package com.ralradex.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralradex.sdkcore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HelperRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void signIsLowerHexMd5OfTheTextAndOfAFile() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtil.sign("abc"));
        File f = File.createTempFile("md5", ".bin");
        FileOutputStream out = new FileOutputStream(f);
        out.write("abc".getBytes("UTF-8"));
        out.close();
        assertEquals(SignUtil.sign("abc"), SignUtil.md5File(f));
    }

    @Test
    public void prefsShortFormsShareOneFileAndAbsentLongIsZero() {
        assertEquals(0L, PrefsHelper.getLong(ctx, "download_id"));
        assertFalse(PrefsHelper.getBoolean(ctx, "hasUnizp_1"));
        PrefsHelper.putBoolean(ctx, "hasUnizp_1", true);
        assertTrue(PrefsHelper.getBoolean(ctx, "hasUnizp_1"));
        PrefsHelper.put(ctx, "ctk", "got", Boolean.TRUE);
        assertTrue(PrefsHelper.getBoolean(ctx, "ctk", "got", false));
    }

    @Test
    public void resourcesAreFoundByName() {
        assertEquals(R.layout.jodoplay_base, ResourceUtil.getIdentifier(ctx, "layout", "jodoplay_base"));
        assertEquals(0, ResourceUtil.getIdentifier(ctx, "layout", "no_such_layout"));
        assertEquals(ctx.getString(R.string.jodoplay_title_login), ResourceUtil.getString(ctx, "jodoplay_title_login", "x"));
        assertEquals("def", ResourceUtil.getString(ctx, "no_such_string", "def"));
    }

    @Test
    public void backgroundTasksEachGetTheirOwnThread() throws Exception {
        final CountDownLatch first = new CountDownLatch(1);
        final CountDownLatch second = new CountDownLatch(1);
        MainThreadHelper.runInBackground(new Runnable() {
            public void run() {
                try {
                    // waits for the task started after it
                    if (second.await(5, TimeUnit.SECONDS)) {
                        first.countDown();
                    }
                } catch (InterruptedException ignored) {
                }
            }
        });
        MainThreadHelper.runInBackground(new Runnable() {
            public void run() {
                second.countDown();
            }
        });
        assertTrue(first.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void unzipKeepsExistingFilesUnlessOverwriteAndReportsEachEntry() throws Exception {
        File zip = File.createTempFile("unz", ".zip");
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip));
        zos.putNextEntry(new ZipEntry("a/b.txt"));
        zos.write("new".getBytes("UTF-8"));
        zos.putNextEntry(new ZipEntry("c.txt"));
        zos.write("c".getBytes("UTF-8"));
        zos.close();
        File dir = new File(zip.getParentFile(), "unz" + System.nanoTime());
        FileHelper.getFile(dir.getPath(), "a/b.txt").createNewFile();
        final List<String> progress = new ArrayList<String>();
        UnzipProgressListener listener = new UnzipProgressListener() {
            public void onProgress(int done, int max) {
                progress.add(done + "/" + max);
            }
        };

        ZipUtil.unzip(zip, dir.getPath(), false, listener);
        assertEquals(0, new File(dir, "a/b.txt").length());
        assertEquals(1, new File(dir, "c.txt").length());
        assertEquals("[1/2, 2/2]", progress.toString());

        ZipUtil.unzip(zip, dir.getPath(), true, null);
        assertEquals(3, new File(dir, "a/b.txt").length());
    }

    @Test
    public void googleAccountLookupTellsTheHandlerAndClearsTheFlagWhenNone() {
        final List<Integer> what = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                what.add(msg.what);
            }
        };
        PrefsHelper.put(ctx, "ctk", "got", Boolean.TRUE);
        AccountCleaner.start(ctx, handler, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsHelper.getBoolean(ctx, "ctk", "got", true));

        shadowOf(AccountManager.get(ctx)).addAccount(new Account("a@b.example", "com.google"));
        AccountCleaner.start(ctx, handler, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2, 1]", what.toString());
    }
}
