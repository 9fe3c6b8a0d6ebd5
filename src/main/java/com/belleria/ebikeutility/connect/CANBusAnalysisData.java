/*
 * Decodes page-81 frames that each carry one captured CAN bus message, and drives a one-at-a-time
 * queue of CAN read requests. parse splits the frame into ID, length, payload, source and
 * timestamp. When the ID and first payload byte match a known request, it stores the decoded value
 * in the shared battery or controller model and calls sendNext. The queue, the request in flight
 * and the analysis mode live only in the singleton, while each parse result is a separate
 * per-frame instance. Requests must be queued with addRequestCanBusData first; the first frame
 * parsed while nothing is in flight writes the first request.
 */
package com.belleria.ebikeutility.connect;

import com.belleria.bleutility.SwitchStatus;
import com.belleria.ebikeutility.ByteUtils;
import com.belleria.ebikeutility.MyLog;
import com.belleria.ebikeutility.connect.listener.EBikeDataListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;

public class CANBusAnalysisData {

    /**
     * Frame layout used by parse: page byte at 0, ID at 1..4, length at 5, up to eight payload
     * bytes at 6..13, then the source byte at 14 and a four-byte timestamp at 15..18.
     */
    public final static int CAN_ID_BYTE_SIZE = 4;
    public final static int CAN_LEN_BYTE_SIZE = 1;
    public final static int CAN_DATA_BYTE_SIZE = 8;

    /**
     * Singleton that holds the request queue; parse reads and updates the queue through
     * getInstance, never through the per-frame objects it returns.
     */
    private static CANBusAnalysisData INSTANCE = new CANBusAnalysisData();

    public byte[] rawDataBytes = null;
    public String rawDataBytesHex = null;

    /**
     * Holds the four ID bytes reversed into most-significant-first order, so canMsgIDHex reads the
     * way the ID is compared; canMsgID holds the same number read little-endian.
     */
    public byte[] canMsgIDBytes = null;
    public String canMsgIDHex;
    public Long canMsgID = null;

    public Integer canDataLen = null;
    public byte[] canData = null;

    public CanSource canSource;
    /**
     * Which side of the HMI the message was seen on, chosen from byte 14 of the frame.
     */
    public enum CanSource {
        UNKNOWN(-1), HMI_RX(0), HMI_TX(1);

        int value;

        CanSource(int value){
            this.value = value;
        }

        /**
         * Only 0 and 1 are mapped; any other value gives UNKNOWN, and the stored value field is
         * not consulted here.
         */
        public static CanSource getCanSource(int canSourceInfo){
            switch (canSourceInfo){
                case 0:
                    return CanSource.HMI_RX;
                case 1:
                    return CanSource.HMI_TX;
            }
            return UNKNOWN;
        }
    }

    /**
     * Unsigned 32-bit little-endian value from bytes 15..18, kept as Long so readings above
     * Integer.MAX_VALUE stay positive.
     */
    public Long hmiTimeStamp = null;

    /**
     * Pending requests in FIFO order; m_EbiiCanBusReadData is the one already written and awaiting
     * its reply, or null when idle.
     */
    private ArrayList<EbiiCanBusReadData> m_EbiiCanBusReadDataList = new ArrayList<>();
    private EbiiCanBusReadData m_EbiiCanBusReadData = null;

    /**
     * Decides how a run ends once the queue drains: diagnosticInfoData notifies the listener, and
     * any mode other than normal switches CAN analysis off.
     */
    private CANBusAnalysisMode m_CANBusAnalysisMode = CANBusAnalysisMode.normal;

    public static CANBusAnalysisData getInstance() {
        return INSTANCE;
    }

    /**
     * Takes effect only when the last reply drains the queue, so set it before that reply arrives.
     */
    public void setDiagnosticCanBusInfo(CANBusAnalysisMode canInfo){
        this.m_CANBusAnalysisMode = canInfo;
    }

    /**
     * Only appends; sending starts on the next parsed frame while idle, or after the reply to the
     * current request.
     */
    public void addRequestCanBusData(EbiiCanBusReadData ebiiCanBusReadData) {
        this.m_EbiiCanBusReadDataList.add(ebiiCanBusReadData);
    }

    /**
     * Drops pending requests and forgets the one in flight. A late reply to it is still decoded,
     * but with the mode back to normal and an empty queue it triggers no callback or switch-off.
     */
    public void reset(){
        this.m_CANBusAnalysisMode = CANBusAnalysisMode.normal;
        m_EbiiCanBusReadDataList.clear();
        m_EbiiCanBusReadData = null;
    }

    /**
     * Private so that only INSTANCE and parse create objects.
     */
    private CANBusAnalysisData() {
    }

    /**
     * A null or empty array makes getPage throw; the exception is swallowed and the frame counts
     * as not page 81.
     */
    protected static boolean isCANBusAnalysisPage(byte[] strBytes) {
        boolean isPage = false;
        try {
            isPage = (ByteParser.getPage(strBytes) == 81);
        } catch (Exception ex) {
        }
        return isPage;
    }

    /**
     * Synchronized on the class so two frames cannot interleave their queue updates. Returns null
     * when any step throws, for example on a frame shorter than five bytes.
     */
    protected static synchronized CANBusAnalysisData parse(byte[] strBytes, EBikeDataListener ebikeDataListener) {
        try {
            // New object for each frame; it carries only this frame's decoded fields.
            CANBusAnalysisData diagnosticInfoData = new CANBusAnalysisData();
            diagnosticInfoData.rawDataBytes = strBytes;
            // Keeps a reference to the caller's array, not a copy.
            diagnosticInfoData.rawDataBytesHex = ByteUtils.bytesToHex2(strBytes).toUpperCase();

            // CAN message ID is stored little-endian after the page byte
            diagnosticInfoData.canMsgIDBytes = new byte[CAN_ID_BYTE_SIZE];
            System.arraycopy(strBytes, 1, diagnosticInfoData.canMsgIDBytes, 0, diagnosticInfoData.canMsgIDBytes.length);
            // Reversing puts the most significant byte first: bytes 01 02 00 00 become 00 00 02
            // 01, and the hex of that order is what gets matched against each request's receive ID
            // string.
            ArrayUtils.reverse(diagnosticInfoData.canMsgIDBytes);
            diagnosticInfoData.canMsgIDHex = ByteUtils.bytesToHex2(diagnosticInfoData.canMsgIDBytes).toUpperCase();

            // The same four bytes read little-endian as an unsigned value: 01 02 00 00 gives
            // 0x0201 = 513.
            diagnosticInfoData.canMsgID = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 1, strBytes);

            // Length byte at index 5; the all-ones value 0xff reads as null through getIntValue.
            diagnosticInfoData.canDataLen = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 5, strBytes);
            // Payload starts at byte 6; copyOfRange pads with zeros if the frame ends before 6 +
            // length.
            diagnosticInfoData.canData = Arrays.copyOfRange(strBytes, 6, 6 + diagnosticInfoData.canDataLen);
            diagnosticInfoData.canSource = CanSource.getCanSource(ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 14, strBytes));
            diagnosticInfoData.hmiTimeStamp = ByteParser.getLongValue(ByteParser.FORMAT_UINT32, 15, strBytes);

            // Each branch needs both the receive ID and the function code in payload byte 0 to
            // match, so other replies on the same ID fall through without advancing the queue.
            if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batterySOH.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batterySOH.functionCode) {
                // SOH is the unsigned payload byte 2, for example 0x5A gives 90.
                int SOH = ByteParser.getIntValue(ByteParser.FORMAT_UINT8, 2, diagnosticInfoData.canData);
                MyLog.v("SOH=" + SOH);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.SOH = SOH;
                // Only a recognised reply advances the queue; sendNext writes the next request or
                // ends the run.
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batteryHW.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batteryHW.functionCode) {
                // Four raw digits taken from payload bytes 2..5.
                byte[] batteryHWBytes = new byte[4];
                System.arraycopy(diagnosticInfoData.canData, 2, batteryHWBytes, 0, batteryHWBytes.length);
                // digits are sent as raw values; shift them to ASCII
                for (int i = 0; i < 4; i++) {
                    batteryHWBytes[i] += 0x30;
                }
                // Reversal happens after the ASCII shift: raw 01 00 02 00 becomes "1020" and then
                // "0201".
                ArrayUtils.reverse(batteryHWBytes);
                String batteryHW = new String(batteryHWBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.batteryHWVer = batteryHW;
                MyLog.v("batteryHW=" + batteryHW);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batterySN.canIDRXStr) && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batterySN.functionCode) {
                // Six payload bytes 2..7 are rendered as hex text rather than decoded as
                // characters.
                byte[] serialNumberBytes = new byte[6];
                System.arraycopy(diagnosticInfoData.canData, 2, serialNumberBytes, 0, serialNumberBytes.length);
                String batterySN = ByteUtils.bytesToHex2(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.ebiiBatterySerial = batterySN;
                MyLog.v("batterySN serialNumberBytes=" + ByteUtils.bytesToHexSpace(serialNumberBytes) + "  ,batterySN=" + batterySN);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batteryFW1.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batteryFW1.functionCode) {
                // FW1 takes six characters from payload bytes 2..7 and FW2 takes two from bytes
                // 2..3; getEbiiBatteryFullFW joins them into eight characters, using the platform
                // default charset for both.
                byte[] fwBytes = new byte[6];
                System.arraycopy(diagnosticInfoData.canData, 2, fwBytes, 0, fwBytes.length);
                String batteryFW = new String(fwBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.ebiiBatteryFW1 = batteryFW;
                MyLog.v("batteryFW1=" + batteryFW);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batteryFW2.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batteryFW2.functionCode) {
                byte[] fwBytes = new byte[2];
                System.arraycopy(diagnosticInfoData.canData, 2, fwBytes, 0, fwBytes.length);
                String batteryFW = new String(fwBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.ebiiBatteryFW2 = batteryFW;
                MyLog.v("batteryFW2=" + batteryFW);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.batteryInfo.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.batteryInfo.functionCode) {
                byte[] fwBytes = new byte[2];
                // Charge count is the little-endian pair at payload bytes 6..7, for example 2C 01
                // gives 300; the earlier payload bytes are not read.
                System.arraycopy(diagnosticInfoData.canData, 6, fwBytes, 0, fwBytes.length);
                int chargeCount = ByteParser.getIntValue(ByteParser.FORMAT_UINT16, 0, fwBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeBattery.chargeCount = chargeCount;
                MyLog.v("chargeCount=" + chargeCount);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuSN1.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuSN1.functionCode) {
                // Parts 1 to 4 each take five characters from payload bytes 3..7 and part 5 takes
                // two from bytes 3..4, so getEbiiMcuSN joins up to 22 characters.
                byte[] serialNumberBytes = new byte[5];
                System.arraycopy(diagnosticInfoData.canData, 3, serialNumberBytes, 0, serialNumberBytes.length);
                String mcuSN = new String(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeController.ebiiMcuSN1 = mcuSN;
                MyLog.v("mcuSN1=" + mcuSN);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuSN2.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuSN2.functionCode) {
                byte[] serialNumberBytes = new byte[5];
                System.arraycopy(diagnosticInfoData.canData, 3, serialNumberBytes, 0, serialNumberBytes.length);
                String mcuSN = new String(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeController.ebiiMcuSN2 = mcuSN;
                MyLog.v("mcuSN2=" + mcuSN);

                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuSN3.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuSN3.functionCode) {
                byte[] serialNumberBytes = new byte[5];
                System.arraycopy(diagnosticInfoData.canData, 3, serialNumberBytes, 0, serialNumberBytes.length);
                String mcuSN = new String(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeController.ebiiMcuSN3 = mcuSN;
                MyLog.v("mcuSN3=" + mcuSN);
                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuSN4.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuSN4.functionCode) {
                byte[] serialNumberBytes = new byte[5];
                System.arraycopy(diagnosticInfoData.canData, 3, serialNumberBytes, 0, serialNumberBytes.length);
                String mcuSN = new String(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeController.ebiiMcuSN4 = mcuSN;
                MyLog.v("mcuSN4=" + mcuSN);
                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuSN5.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuSN5.functionCode) {
                byte[] serialNumberBytes = new byte[2];
                System.arraycopy(diagnosticInfoData.canData, 3, serialNumberBytes, 0, serialNumberBytes.length);
                String mcuSN = new String(serialNumberBytes);
                EBikeManager.getInstance().getEBikeParser().eBikeController.ebiiMcuSN5 = mcuSN;
                MyLog.v("mcuSN5=" + mcuSN);
                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            } else if (diagnosticInfoData.canMsgIDHex.equals(EbiiCanBusReadData.mcuHW.canIDRXStr)
                    && diagnosticInfoData.canData[0] == EbiiCanBusReadData.mcuHW.functionCode) {
                // Payload byte 2 selects one of four version strings; any other code stores null.
                byte hwCode = diagnosticInfoData.canData[2];
/*
                V01,V02,V10,V20
*/
                String mcuHW = null;
                if (hwCode == (byte) 0x00) {
                    mcuHW = "V01";
                } else if (hwCode == (byte) 0x01) {
                    mcuHW = "V02";
                } else if (hwCode == (byte) 0x02) {
                    mcuHW = "V10";
                } else if (hwCode == (byte) 0x03) {
                    mcuHW = "V20";
                }
                EBikeManager.getInstance().getEBikeParser().eBikeController.controllerHWVer = mcuHW;
                MyLog.v("mcuHW=" + mcuHW);
                MyLog.v("canMsgIDBytes=" + diagnosticInfoData.canMsgIDHex + ",canData=" + ByteUtils.bytesToHexSpace(diagnosticInfoData.canData));
                getInstance().sendNext(ebikeDataListener);
            }

            // Runs after every parsed frame, matched or not, so the first frame that arrives while
            // idle starts sending the queued requests.
            if (getInstance().m_EbiiCanBusReadData == null && getInstance().m_EbiiCanBusReadDataList.size() != 0) {
                getInstance().m_EbiiCanBusReadData = getInstance().m_EbiiCanBusReadDataList.remove(0);
                EBikeManager.getInstance().writeCanBusAnalysisData(getInstance().m_EbiiCanBusReadData);
            }

            return diagnosticInfoData;
        } catch (Exception e) {
            // The error is logged and null is returned; the queue stays as it was when the step
            // failed.
            e.printStackTrace();

            MyLog.v("CANBusAnalysisData parse Exception e");
            return null;
        }
    }

    /**
     * Called once per recognised reply. Writes the next queued request if there is one; otherwise
     * it clears the in-flight slot and, depending on the mode, notifies the listener and switches
     * analysis off. The mode itself is not reset here.
     */
    private void sendNext(EBikeDataListener listener) {
        if (m_EbiiCanBusReadDataList.size() > 0) {
            m_EbiiCanBusReadData = m_EbiiCanBusReadDataList.remove(0);
            EBikeManager.getInstance().writeCanBusAnalysisData(m_EbiiCanBusReadData);
        } else {
            m_EbiiCanBusReadData = null;
            if(m_CANBusAnalysisMode == CANBusAnalysisMode.diagnosticInfoData){
                listener.onDiagnosticInfoChanged();
            }
            if(m_CANBusAnalysisMode != CANBusAnalysisMode.normal){
                EBikeManager.getInstance().setCANBusAnalysis(SwitchStatus.off);
            }
        }
    }
}
