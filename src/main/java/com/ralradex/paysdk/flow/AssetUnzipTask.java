/*
 * Extracts a zip archive bundled in the app's assets into a target folder, on a thread started by
 * UnzipHelper.start2. It reads entries in stream order and writes each file only when its resolved
 * path stays inside the target folder. Progress on the overlay comes from the timed fake-progress
 * loop in ProgressHandler, which is started before extraction and stopped after the last entry,
 * all through UnzipHelper's static fields. The caller's handler gets message 201 with arg1 0 after
 * 1500 ms on success, 99 at once on any exception, and nothing when UnzipHelper.cancelled is set.
 */
package com.ralradex.paysdk.flow;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ralradex.common.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/*解压asset下的zip包*/
final class AssetUnzipTask implements Runnable {
	/**
	 * Target folder. Each entry path is built under it and is skipped when isInsideDir finds that
	 * it resolves elsewhere.
	 */
	final String dirPath;
	final Context context;
	final String assetName;
	/**
	 * The only constructor sets this to true, so the existence checks below never skip an entry
	 * and existing files are rewritten.
	 */
	final boolean overwrite;
	final Handler handler;
	
	AssetUnzipTask(String dirPath, Context context, String assetName, Handler handler){
		this.dirPath = dirPath;
		this.context = context;
		this.assetName = assetName;
		this.overwrite = true;
		this.handler = handler;
	}
	public void run() {
        ZipInputStream inZip;  
        ZipEntry zipEntry;  
        String szName = "";
        try {
        	// The game's own activity shows progress: no overlay, so no fake progress on it.
        	UnzipHelper.fakeProgressRunning = !UnzipHelper.useCustomActivity;
        	// This sends the first fake tick. ProgressHandler ignores the tick when
        	// fakeProgressRunning is false; otherwise it advances the bar and schedules the next
        	// tick itself.
        	UnzipHelper.uiHandler.sendEmptyMessage(UnzipHelper.fakeProgressMessage);
        	
			File specialDirs = new File(dirPath);
			if (!specialDirs.exists()) {
				specialDirs.mkdirs();
			}
			
			InputStream inStream = context.getAssets().open(assetName); 
	        inZip = new ZipInputStream(inStream);
	        zipEntry = inZip.getNextEntry();  
	        int fileSize = (int) (zipEntry.getSize() / 1024);
			int hundureCount=fileSize/100;
			// The shared real-progress counter is reset. This task never advances it, so on the
			// overlay only the fake counter moves the bar.
			UnzipHelper.progress=0;
			Log.e("djtest", "hundureCount:"+hundureCount);
	        	
	        byte[] buffer = new byte[1024];
	        int length = 0;
	        
	        // cancelled is set by UnzipHelper.cancel from another thread and is checked once per
	        // entry, so an entry already being copied is finished first.
	        while (zipEntry != null && !UnzipHelper.cancelled){
	            
	            szName = zipEntry.getName();
	            if (zipEntry.isDirectory()) {  
	                  
	                //获取部件的文件夹名  
	                szName = szName.substring(0, szName.length() - 1);  
	                // Directory names end in a slash, which the substring above drops: "res/"
	                // becomes the folder dirPath/res.
	                File folder = new File(dirPath + File.separator + szName);  
	                // mkdir creates only the last level; file entries below create their own
	                // missing parents with mkdirs.
	                if (isInsideDir(dirPath, folder) && (overwrite || !folder.exists())){
	                	folder.mkdir();  
	                }
	            } else {

	                File file = new File(dirPath + File.separator + szName);  
	                // An entry such as "../x" resolves outside dirPath and is skipped without
	                // reading its data.
	                if (isInsideDir(dirPath, file) && (overwrite || !file.exists())){
		                // getParentFile is not null here because the path always starts with
		                // dirPath and a separator.
		                file.getParentFile().mkdirs();
		                file.createNewFile();  
		                // 获取文件的输出流  
		                FileOutputStream out = new FileOutputStream(file);
		                
		                // 读取（字节）字节到缓冲区  
		                while ((length = inZip.read(buffer)) > 0) {  
		                    // 从缓冲区（0）位置写入（字节）字节  
		                    out.write(buffer, 0, length);
		                }  
		                // read returned -1 only for the end of this entry, so inZip stays open for
		                // getNextEntry.
		                out.close();
	            	}
	            } 
	            // getNextEntry also passes over any unread data of a skipped entry.
	            zipEntry = inZip.getNextEntry();
	        } 
	        // Once fakeProgressRunning is false, a tick still queued in uiHandler changes nothing.
	        UnzipHelper.fakeProgressRunning = false;
	        UnzipHelper.fakeProgress = 0;
	        inZip.close();  
	        // A cancelled unzip is not complete: like UnzipHelper.unzipEntries, it reports nothing.
	        if (UnzipHelper.cancelled) {
	        	return;
	        }
			
	        // 100% is shown at once. Overlay removal and the 201 success are delayed 1500 ms so
	        // that 100% stays visible. An exception removes the overlay and sends 201 with 99.
	        if (!UnzipHelper.useCustomActivity) {
	        	UnzipHelper.uiHandler.sendEmptyMessage(UnzipHelper.completeMessage);
	        }
	        UnzipHelper.uiHandler.sendMessageDelayed(
	        		UnzipHelper.uiHandler.obtainMessage(987654), 1500);
	        handler.sendMessageDelayed(handler.obtainMessage(201, 0, 0), 1500);
        }catch (Exception e) {
        	LogUtil.e("unZipFromAsset:" + e.toString());
        	// Same teardown as on success, but immediate. The fake counter is reset so a later run
        	// starts from zero.
        	UnzipHelper.fakeProgressRunning = false;
        	UnzipHelper.fakeProgress = 0;
        	UnzipHelper.uiHandler.sendMessage(UnzipHelper.uiHandler.obtainMessage(987654));
        	handler.sendMessage(handler.obtainMessage(201, 99, 0));
        }
	}
	
	/**
	 * Both paths are made canonical first, so "..", "." and symbolic links are resolved before
	 * comparing. The added separator keeps a sibling such as /data/app2 from matching the base
	 * /data/app. A target equal to the base itself also counts as inside.
	 */
	private static boolean isInsideDir(String basePath, File file) throws IOException {
		String base = new File(basePath).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
