/*
 * Reassembles one framed reply body that may arrive split into several slices, and names the
 * sub-type codes such a reply can carry. A caller creates the bundle with a sub-type, slice count
 * and slice index, and calls prepareFrameBundleBody to size the buffer. Before each slice it sets
 * the expected length with setFrameBundleBodyLen, then feeds packet bytes through
 * fillFrameBundleBody until it returns 0. frameBundleState records progress through the FS_
 * constants, and the is... predicates let a dispatcher branch on the sub-type.
 */
package com.telnetro.bus.bean;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FrameBundle
{

    /**
     * Every code from here through FRAME_BUS_QUERY_NEARBY_STATION is accepted by
     * isValidFrameBundle.
     */
    public static final int FRAME_BUS_QUERY_LINE = 0x01;
    public static final int FRAME_BUS_QUERY_STATION = 0x02;
    public static final int FRAME_BUS_QUERY_LINE_INFO = 0x13;
    public static final int FRAME_BUS_QUERY_LINE_ORDER = 0xA3;
    public static final int FRAME_BUS_QUERY_LOCATION = 0x04;
    public static final int FRAME_BUS_QUERY_STATION_RID = 0x05;
    public static final int FRAME_BUS_QUERY_Vehicle = 0x06;
    public static final int FRAME_BUS_QUERY_HEARTBEAT = 0x10;
    public static final int FRAME_BUS_QUERY_LINE_VER = 0x11;
    public static final int FRAME_BUS_QUERY_LINE_UPDATA = 0x12;

    public static final int QUERY_BUS_LOCATION = 0x54;
    public static final int QUERY_BUS_OPERATING_LINES = 0x59;
    public static final int QUERY_BUS_CLASS_INFO = 0x53;
    public static final int QUERY_BUS_AD_CONTENT = 0x5A;
    public static final int QUERY_BUS_TRANSFER_SOLUTION = 0x55;
    public static final int QUERY_NEARBY_STATION = 0x5b;
    public static final int FRAME_BUS_QUERY_LINE_NEW =0x51;
    public static final int FRAME_BUS_QUERY_NEARBY_STATION=0x21;



    //数据帧状态－－－未准备好
    public static final int FS_NOT_READY = 0x00;
    //数据帧状态－－－已复制，但未处理
    public static final int FS_BODY_READY = 0x01;
    //数据帧状态－－－分包数据收集完成，准备处理
    public static final int FS_SLICE_READY = 0x02;
    //数据帧状态－－－分包数据收集完成，已处理
    public static final int FS_PROCESSED = 0x03;
    public static final int BUS_QUERY_FOR_LINE = 0;
    public static final int BUS_QUERY_FOR_STATION = 1;

    public static final int BUS_QUERY_GO_UP = 0x0;
    public static final int BUS_QUERY_GO_DOWN = 0x1;

    public int frameBundleState;
    public int frameBundleSubType = 0;

    public short sliceCount;
    public short sliceIndex;
    /**
     * frameBundleBodyLen is the expected length of the current slice, frameBundleBodyCurrLen is
     * how much of it has arrived, and totalFrameBundleBodyLen is the write offset into
     * frameBundleBody across all slices.
     */
    public byte[] frameBundleBody;
    public int frameBundleBodyLen = 0;
    public int frameBundleBodyCurrLen = 0;
    public int totalFrameBundleBodyLen = 0;

    /**
     * Leaves the body null, so prepareFrameBundleBody must run before any fill; fitsInBody rejects
     * a null body, and fillFrameBundleBody then returns -1.
     */
    public FrameBundle(int FrameBundleSubType, short SliceCount, short SliceIndex)
    {
        sliceCount = SliceCount;
        sliceIndex = SliceIndex;
        frameBundleBody = null;
        frameBundleSubType = FrameBundleSubType;
        frameBundleState = FS_NOT_READY;
    }

    public boolean isFrameBusLine()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_LINE);
    }
    public boolean isFrameBusLineNew(){
        return (frameBundleSubType == FRAME_BUS_QUERY_LINE_NEW);
    }

    public boolean isFrameBusStation()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_STATION);
    }
    public boolean isFrameNearbyStation(){
        return frameBundleSubType ==  FRAME_BUS_QUERY_NEARBY_STATION;
    }

    public boolean isNearbyStation(){
        return frameBundleSubType ==  QUERY_NEARBY_STATION;
    }

    public boolean isFrameBusLineOrder()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_LINE_ORDER);
    }

    public boolean isFrameBusLineLocation()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_LOCATION);
    }

    public boolean isFrameBusRouteStation()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_STATION_RID);
    }

    public boolean isFrameBusVeihcle()
    {
        return (frameBundleSubType == FRAME_BUS_QUERY_Vehicle);
    }

    public boolean isQueryBusLocation() {
        return (frameBundleSubType == QUERY_BUS_LOCATION);
    }

    public boolean isOperatingLines() {
        return (frameBundleSubType == QUERY_BUS_OPERATING_LINES);
    }

    public boolean isClassInfo() {return (frameBundleSubType == QUERY_BUS_CLASS_INFO);}

    public boolean isAdContent() {return (frameBundleSubType == QUERY_BUS_AD_CONTENT);}

    public boolean isTransferSolution() {return (frameBundleSubType == QUERY_BUS_TRANSFER_SOLUTION);}

    public int getFrameBundleState() {
        return frameBundleState;
    }

    public void setFrameBundleState(int frameBundleState) {
        this.frameBundleState = frameBundleState;
    }

    public void setSliceCount(short sliceCount) {
        this.sliceCount = sliceCount;
    }

    public void setSliceIndex(short sliceIndex) {
        this.sliceIndex = sliceIndex;
    }

    /**
     * This is the only place the per-slice counter is zeroed; fillFrameBundleBody does not reset
     * it when a slice completes, so this must be called before each new slice.
     */
    public void setFrameBundleBodyLen(int frameBundleBodyLen) {
        this.frameBundleBodyLen = frameBundleBodyLen;
        this.frameBundleBodyCurrLen = 0;
    }

    /**
     * For sliceCount 2 the buffer is 2 * 1024 + 256 = 2304 bytes; a negative count gives just 256.
     */
    public void prepareFrameBundleBody() {
        // 每个分包 1024 字节，另外预留空间防止包体越界
        frameBundleBody = new byte[Math.max(sliceCount, 0) * 1024 + 256];
    }

    public byte[] getFrameBundleBody() {
        return frameBundleBody;
    }

    public int getTotalFrameBundleBodyLen() {
        return totalFrameBundleBodyLen;
    }

    /**
     * 最后一个分包的包体读取完整时返回 0 ；
     * 否则（剩余数据不足以填满包体，或尚有后续分包）返回 -1 。
     *
     * @param packet 数据包
     * @param dataSegLen 数据段长度
     * @return 最后一个分包读取完整时返回 0 ，否则返回 -1
     */
    public int fillFrameBundleBody(ByteBuffer packet, int dataSegLen) {
        // Bytes still owed to the current slice.
        int remainingLen = frameBundleBodyLen - frameBundleBodyCurrLen;
        // The segment reaches or passes the slice end; only remainingLen bytes are read, so any
        // extra stays in packet for the caller.
        if (dataSegLen >= remainingLen) {
            if (!fitsInBody(packet, remainingLen)) {
                return -1;
            }
            try {
                packet.get(frameBundleBody, totalFrameBundleBodyLen, remainingLen);
                totalFrameBundleBodyLen = totalFrameBundleBodyLen + remainingLen;
                // Drops three bytes from the running total, so the next slice writes over the last
                // three bytes of this one and they are cut from the final body. With two 100-byte
                // slices, the total is 97 after slice 1; slice 2 is written from offset 97 and
                // ends at 197, which becomes 194, the final body length.
                totalFrameBundleBodyLen = totalFrameBundleBodyLen - 3;
                // The last slice is the one whose index equals the count, so indices are expected
                // to run from 1 to sliceCount.
                if (sliceIndex == sliceCount) {
                    frameBundleState = FS_BODY_READY;
                    // Replaces the oversized buffer with a copy holding only the assembled bytes.
                    frameBundleBody = Arrays.copyOfRange(frameBundleBody, 0, totalFrameBundleBodyLen);
                    return 0;
                }
                // Not the last slice: marks it complete and falls through to return -1.
                frameBundleState = FS_SLICE_READY;
            } catch (Exception e) {
                // Any exception is printed, and the method then returns -1.
                e.printStackTrace();
            }
        } else {
            // Partial segment: it is appended, both counters advance, and the bundle waits for
            // more data.
            if (!fitsInBody(packet, dataSegLen)) {
                return -1;
            }
            packet.get(frameBundleBody, totalFrameBundleBodyLen, dataSegLen);
            frameBundleBodyCurrLen = frameBundleBodyCurrLen + dataSegLen;
            totalFrameBundleBodyLen = totalFrameBundleBodyLen + dataSegLen;
            frameBundleState = FS_NOT_READY;
        }
        return -1;
    }

    /**
     * Requires a body, a non-negative length, that many bytes left in packet and room after the
     * current write offset, so neither get call can run past the packet or the buffer.
     */
    private boolean fitsInBody(ByteBuffer packet, int len) {
        return frameBundleBody != null
                && len >= 0
                && len <= packet.remaining()
                && totalFrameBundleBodyLen >= 0
                && len <= frameBundleBody.length - totalFrameBundleBodyLen;
    }

    public static boolean isValidFrameBundle(int subType) {
        return (subType == FRAME_BUS_QUERY_LINE) ||
                (subType == FRAME_BUS_QUERY_STATION) ||
                (subType == FRAME_BUS_QUERY_LINE_ORDER) ||
                (subType == FRAME_BUS_QUERY_LOCATION) ||
                (subType == FRAME_BUS_QUERY_STATION_RID) ||
                (subType == FRAME_BUS_QUERY_Vehicle) ||
                (subType == FRAME_BUS_QUERY_HEARTBEAT)||
                (subType== FRAME_BUS_QUERY_LINE_VER ) ||
                (subType == FRAME_BUS_QUERY_NEARBY_STATION)||
                (subType == FRAME_BUS_QUERY_LINE_UPDATA) ||
                (subType == FRAME_BUS_QUERY_LINE_INFO) ||
                (subType == QUERY_BUS_LOCATION) ||
                (subType == QUERY_BUS_OPERATING_LINES) ||
                (subType == QUERY_BUS_CLASS_INFO) ||
                (subType == QUERY_BUS_AD_CONTENT) ||
                (subType == QUERY_BUS_TRANSFER_SOLUTION) ||
                (subType == QUERY_NEARBY_STATION) ||
                (subType==FRAME_BUS_QUERY_LINE_NEW);
    }
}
