/*
 * Buffers a multi-frame dump in memory and saves it with one write. parser is called once per
 * frame. It returns true when it consumed the frame, and false only for a frame that arrives while
 * idle and does not start a dump. The output file is static, so every instance writes to the same
 * file, and each dump overwrites it.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.ebikeutility.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Collects every frame between a 0xBE frame and a 0xED frame and writes them to the output file.
 */
public class DumpSpi {
    private static final byte BEGIN = (byte) 0xBE;
    private static final byte END = (byte) 0xED;
    /**
     * While null, finished dumps are logged by length but not saved.
     */
    private static File OUTPUT_FILE = null;
    private ByteArrayOutputStream m_ByteArrayOutputStream = null;

    protected static void setOutputFilePath(File file) {
        OUTPUT_FILE = file;
    }

    /**
     * Expects a non-empty frame, since byte 0 is read first. The BEGIN and END frames themselves
     * are not stored, and an END frame that arrives while idle is still consumed.
     */
    protected boolean parser(byte[] datas) {
        if (datas[0] == END) {
            if (m_ByteArrayOutputStream != null) {
                dumpEnd();
            }
            return true;
        }
        // While collecting, every frame is appended whole, byte 0 included, even one that starts
        // with BEGIN.
        if (m_ByteArrayOutputStream != null) {
            m_ByteArrayOutputStream.write(datas, 0, datas.length);
            return true;
        }
        if (datas[0] == BEGIN) {
            m_ByteArrayOutputStream = new ByteArrayOutputStream();
            return true;
        }
        return false;
    }

    private void dumpEnd() {
        byte[] dump = m_ByteArrayOutputStream.toByteArray();
        // Cleared before the file write, so a failed write still returns the parser to idle.
        m_ByteArrayOutputStream = null;
        MyLog.v("result dumpEnd length=" + dump.length);
        if (OUTPUT_FILE == null) {
            return;
        }
        try (FileOutputStream fileOutputStream = new FileOutputStream(OUTPUT_FILE)) {
            fileOutputStream.write(dump);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
