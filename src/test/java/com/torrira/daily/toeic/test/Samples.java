package com.torrira.daily.toeic.test;

import android.content.Context;

import com.torrira.daily.toeic.test.common.RetryDemo;

import net.lingala.zip4j.core.ZipFile;

import java.io.File;

import sample.SampleServer;

/**
 * Test helper: leaves a sample test unpacked in filesDir/<id>/, as a finished download does.
 */
final class Samples {

    static void install(Context context, String id) throws Exception {
        File zip = SampleServer.buildZip(id, RetryDemo.read(context), new File("target/sample-test"));
        ZipFile zipFile = new ZipFile(zip);
        zipFile.setPassword(RetryDemo.read(context));
        zipFile.extractAll(new File(context.getFilesDir(), id).getPath());
    }
}
