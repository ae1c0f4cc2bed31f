package com.ralradex.paysdk.update.patch;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class PatchApplierTest {

    private static byte[] gzip(byte[] data) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    @Test
    public void patchAddsTheDiffToTheOldApkThenAppendsTheExtra() throws Exception {
        byte[] old = "core v1 body".getBytes("UTF-8");
        byte[] target = "core v2 body+new".getBytes("UTF-8");
        // one control triple: diff over the old length, then 4 extra bytes
        ByteArrayOutputStream ctrl = new ByteArrayOutputStream();
        DataOutputStream c = new DataOutputStream(ctrl);
        c.writeLong(old.length);
        c.writeLong(target.length - old.length);
        c.writeLong(0);
        byte[] diff = new byte[old.length];
        for (int i = 0; i < old.length; i++) {
            diff[i] = (byte) (target[i] - old[i]);
        }
        byte[] ctrlBlock = gzip(ctrl.toByteArray());
        byte[] diffBlock = gzip(diff);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(patch);
        p.writeLong(ctrlBlock.length);
        p.writeLong(diffBlock.length);
        p.writeLong(target.length);
        p.write(ctrlBlock);
        p.write(diffBlock);
        p.write(gzip("+new".getBytes("UTF-8")));

        File oldFile = File.createTempFile("old", ".apk");
        File patchFile = File.createTempFile("diff", ".pkg");
        Files.write(oldFile.toPath(), old);
        Files.write(patchFile.toPath(), patch.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PatchApplier.applyPatch(oldFile, out, patchFile);
        assertEquals("core v2 body+new", out.toString("UTF-8"));
    }
}
