/*
 * Builds the byte frames for device commands, one static method per command. Each frame starts
 * with a one-byte command code followed by its parameters. Multi-byte numbers are written low byte
 * first, and values are cut to one or two bytes with masks or casts. Several of the codes (0x1E,
 * 0x29, 0x2A, 0x2B, 0x46, 0x65 to 0x68) are values that WriteCommandType.convert recognizes. The
 * methods keep no state and send nothing; they only return the array.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.bleutility.ebikehmimodule.connect.CanAnalysisSendCommand;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class RequestDataSDK2 {
    /**
     * Builds an eleven-byte config frame. wheelSize, batteryCapacity and shutDownTimer take two
     * bytes each, low first, and the other fields one byte each; for example, a wheelSize of 700
     * (0x02BC) is written as 0xBC, 0x02. Bits above each field's width are dropped.
     */
    public static byte[] SPIConfig(SPIConfig data){
        byte[] _data = new byte[11];
        int index=0;
        _data[index++]=0x2b;
        _data[index++]= (byte) (data.wheelSize &0xff);
        _data[index++]= (byte) (data.wheelSize >> 8 &0xff);
        _data[index++]= (byte) (data.speedUnit.value &0xff);
        _data[index++]= (byte) (data.headlight.value&0xff);
        _data[index++]= (byte) (data.sensitivity&0xff);
        _data[index++]= (byte) (data.speedLimit&0xff);
        _data[index++]= (byte) (data.batteryCapacity&0xff);
        _data[index++]= (byte) (data.batteryCapacity >> 8&0xff);
        _data[index++]= (byte) (data.shutDownTimer&0xff);
        _data[index++]= (byte) (data.shutDownTimer >> 8&0xff);
        return _data;
    }

    /**
     * Concatenates code 0x20, address, len and data exactly as given, with no length checks. Any
     * exception, such as one from a null array, is swallowed and null is returned, so callers must
     * handle null.
     */
    public static byte[] writeByPassMode(byte[] address,byte[] len, byte[] data){
        try {
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            baos.write(0x20);//command code
            baos.write(address);
            baos.write(len);
            baos.write(data);
            return baos.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Same layout and null-on-exception behaviour as writeByPassMode, but with code 0x52, the code
     * the throttle frames below also use.
     */
    public static byte[] writeCanAnalysisMode(byte[] address,byte[] len, byte[] data){
        try {
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            baos.write(0x52);//command code
            baos.write(address);
            baos.write(len);
            baos.write(data);
            return baos.toByteArray();
        } catch (Exception e) {
        }
        return null;
    }
    /**
     * Four bytes: code 0x29, the SPI type value, then two zero bytes.
     */
    public static byte[] spiError(SPIType spiErrorType){
        byte[] data = new byte[4];
        int index=0;
        data[index++]= 0x29;
        data[index++]=(byte)(spiErrorType.value &0xff);
        data[index++]=0;
        data[index++]=0;
        return data;
    }

    /**
     * Two bytes: code 0x2A and the low byte of the SPI type value.
     */
    public static byte[] earseSPI(SPIType spiErrorType){
        byte[] data = new byte[2];
        int index=0;
        data[index++]= 0x2A;
        data[index++]=(byte)(spiErrorType.value&0xff);
        return data;
    }

    /**
     * Two bytes: code 0x50 and the switch value cast to one byte.
     */
    public static byte[] setCANBusAnalysis(SwitchStatus status){
        byte[] data = new byte[2];
        int index=0;
        data[index++]= 0x50;
        data[index++]=(byte) status.value;
        return data;
    }

    /**
     * Fourteen bytes in the 0x52 layout, with the four CAN ID bytes at offsets 1 to 4 and zeros
     * after them. canIDBytes must hold at least four bytes, or arraycopy throws.
     */
    public static byte[] readThrottleSwitch(){
        byte[] data = new byte[14];
        Arrays.fill(data, (byte) 0x0);
        int index=0;
        data[index++]= 0x52;
        System.arraycopy(CanAnalysisSendCommand.readThrottle.canIDBytes, 0,data,1,4);
        return data;
    }

    /**
     * Same fourteen-byte 0x52 frame. Offset 5 holds 8, the count of bytes that follow (status,
     * 0x03, five zeros, 0x55), so the total is 1 + 4 + 1 + 8 = 14.
     */
    public static byte[] setThrottleSwitch(SwitchStatus status){
        byte[] data = new byte[14];
        int index=0;
        data[index++]= 0x52;
        System.arraycopy(CanAnalysisSendCommand.writeThrottle.canIDBytes, 0,data,1,4);
        // arraycopy does not move index, so index is advanced past the four ID bytes by hand.
        index += 4;
        data[index++]=0x08;
        data[index++]=(byte) status.value;
        data[index++]=0x03;
        data[index++]=0x00;
        data[index++]=0x00;
        data[index++]=0x00;
        data[index++]=0x00;
        data[index++]=0x00;
        data[index++]=(byte) 0x55;
        return data;
    }


     /**
      * Seven bytes: code 0x46, the update type, then the number of entries in updateDataByteList
      * as two bytes low first (300 becomes 0x2C, 0x01). The first three version bytes follow;
      * fwVersionBytes needs at least three.
      */
     public static byte[] openFirmwareUpdateMode(FirmwareUpdateData data){

         int len = data.updateDataByteList.size();
         byte[] dbyte = new byte[7];

         int counter=0;
         dbyte[counter++] = 0x46;
         dbyte[counter++] = data.updateType.value;
         dbyte[counter++] =   (byte) (len &0xff);
         dbyte[counter++] =  (byte) (len >> 8 &0xff);
         dbyte[counter++] = data.fwVersionBytes[0];
         dbyte[counter++] = data.fwVersionBytes[1];
         dbyte[counter++] = data.fwVersionBytes[2];

         return dbyte;
      }

        /**
         * Twelve bytes: code 0x47, id as two bytes low first, len as one byte, then exactly eight
         * data bytes. Shorter data is zero-padded and longer data is cut at eight. len is written
         * as given and never checked against data.
         */
        public static byte[] sendFirmwareUpdateData(int id,int len, byte[] data){

          byte[] dbyte = new byte[12];
          int count = 0;
          dbyte[count++] = (byte) 0x47;
          dbyte[count++] = (byte) (id&0xff);
          dbyte[count++] = (byte) ((id >> 8)&0xff);
          dbyte[count++] = (byte)(len&0xff);
          for (int i=0;i<8;i++) {
              if(i>=data.length)
                dbyte[count++] = 0;
              else
                dbyte[count++] = data[i];
          }
            return dbyte;
        }


    /**
     * Six bytes: code 0x68, two command bytes, a fixed length of 2, then the first two bytes of
     * rsre; the frame is logged in hex. rsre shorter than two bytes makes arraycopy throw.
     */
    public static byte[] writeRegFunc(byte[] command,byte[] rsre){

        byte[] data = new byte[6];
        int index = 0;
        data[index++]=(byte) 0x68;
        data[index++]=command[0];
        data[index++]=command[1];
        data[index++]=0x2;
        System.arraycopy(rsre,0,data,index,2);
        MyLog.v("writRegFunc value="+ByteUtils.bytesToHex2(data));
        return data;
    }

    /**
     * Builds a frame of len + 4 bytes, copying len bytes of rsre. len goes into a single header
     * byte, so the header only holds it exactly for 0 to 255.
     */
    public static byte[] writeRegFunc(byte[] command,byte[] rsre, int len){

        byte[] data = new byte[len+4];
        int index = 0;
        data[index++]=(byte) 0x68;
        data[index++]=command[0];
        data[index++]=command[1];
        data[index++]=(byte)len;
        System.arraycopy(rsre,0,data,index,len);
        return data;
    }

    /**
     * Four bytes: code 0x67, two command bytes and the requested length as one byte.
     */
    public static byte[] readRegFunc(byte[] command,int len){
        byte[] data = new byte[4];
        data[0]=(byte) 0x67;
        data[1]=command[0];
        data[2]=command[1];
        data[3]=(byte)len;
        return data;
    }

    /**
     * Code 0x65, four command bytes, a one-byte len, then len bytes of rsre. rsre must hold at
     * least len bytes, or arraycopy throws.
     */
    public static byte[] writeSPI(byte[] command,byte[] rsre,int len){

        byte[] data = new byte[6+len];
        int index = 0;
        data[index++]=(byte) 0x65;
        data[index++]=command[0];
        data[index++]=command[1];
        data[index++]=command[2];
        data[index++]=command[3];
        data[index++]=(byte) len;
        System.arraycopy(rsre,0,data,index,len);

        return data;
    }

    /**
     * Six bytes: code 0x66, four command bytes and the length to read; the frame is logged in hex.
     */
    public static byte[] readSPI(byte[] command,int len){
        byte[] data = new byte[6];
        data[0]=(byte) 0x66;
        data[1]=command[0];
        data[2]=command[1];
        data[3]=command[2];
        data[4]=command[3];
        data[5]=(byte)len;
        MyLog.v("readSPI="+ByteUtils.bytesToHex2(data));
        return data;
    }

    /**
     * Two bytes: code 0x1E and the low byte of mode.
     */
    public static byte[] byPassMode(int mode){
        byte[] data = new byte[2];
        data[0]=0x1E;
        data[1]=(byte) (mode&0xff);
        return data;
    }

}
