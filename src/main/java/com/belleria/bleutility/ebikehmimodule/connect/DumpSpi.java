/*
 * Gathers a dump framed by a BEGIN packet and an END packet into memory and writes it to a static
 * output file when END arrives. parser works as a two-state machine. While dumping, END closes the
 * dump and every other packet is appended whole, first byte included. While idle, BEGIN opens a
 * new buffer and a stray END still runs dumpEnd. The return value tells whether the packet was
 * taken by the dump logic.
 */
package com.belleria.bleutility.ebikehmimodule.connect;

import com.belleria.ebikeutility.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DumpSpi {
    public static final byte BEGIN = -66; //0xBE
    public static final byte END = -19; //0xED
    public static final byte[] EVENT_LOG = {};
    /**
     * Static, so every instance shares one path; while it is null nothing is written, but dumpEnd
     * still logs.
     */
    private static File OUTPUT_FILE = null;
    private ByteArrayOutputStream m_ByteArrayOutputStream = null;
    private boolean isSpiDumping = false;

    protected static void setOutputFilePath(File file){
        OUTPUT_FILE = file;
    }
    /**
     * datas[0] is read without a length check.
     */
    protected boolean parser(byte[] datas){
        if(isSpiDumping){
            if(datas[0]==END){
                isSpiDumping = false;
                dumpEnd();
            }else{
                dumpDataAppend(datas);
            }
            return true;
        }else if(datas[0]==BEGIN){
            isSpiDumping = true;
            dumpStart();
            return true;
        }else if(datas[0]==END){
            isSpiDumping = false;
            dumpEnd();
            return true;
        }
        return false;
    }

    protected void dumpStart(){
        m_ByteArrayOutputStream = new ByteArrayOutputStream();
    }

    protected void dumpDataAppend(byte[] datas){
        try {
            m_ByteArrayOutputStream.write(datas);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void dumpEnd(){
        try {
            // The string uses the platform charset and is only logged; the file gets the raw
            // bytes.
            String byteBufferStr = m_ByteArrayOutputStream.toString();
            writeToFile(m_ByteArrayOutputStream.toByteArray());
            MyLog.v("result dumpEnd ="+byteBufferStr);
            MyLog.v("result dumpEnd length="+byteBufferStr.length());

            m_ByteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void writeToFile(byte[] dumpSpiBytes) throws IOException {
        if(OUTPUT_FILE == null || dumpSpiBytes == null){
            return;
        }
        // FileOutputStream truncates the file, so each dump replaces the one before.
        try (FileOutputStream fileOutputStream = new FileOutputStream(OUTPUT_FILE)) {
            fileOutputStream.write(dumpSpiBytes);
        }
    }
}
