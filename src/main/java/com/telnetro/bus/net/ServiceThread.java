/*
 * Receives framed replies over an InputStream into a 64 KiB buffer, assembles each one into a
 * FrameBundle, decodes its body by frame type into beans stored through AppBundle's static
 * setters, and notifies a Handler. readAndParseShdFrame does at most one read and parses at most
 * one header per call, so it must be repeated until it returns NR_READY_FOR_PROCESS; then
 * processShdFrameBundle dispatches to one process* handler. Binary handlers walk bodies by hand
 * through big-endian integers and NUL-terminated GBK strings, and JSON handlers decode the whole
 * body as GBK. Handlers report with what 0x01 and an action string in obj.
 */
package com.telnetro.bus.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.Bus;
import com.telnetro.bus.bean.BusPosition;
import com.telnetro.bus.bean.FrameBundle;
import com.telnetro.bus.bean.NearbyStation;
import com.telnetro.bus.bean.NoticeResult;
import com.telnetro.bus.bean.OperatingLineResult;
import com.telnetro.bus.bean.Position;
import com.telnetro.bus.bean.Route;
import com.telnetro.bus.bean.Station;
import com.telnetro.bus.bean.Transfer;
import com.telnetro.bus.utils.Utils;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Although this is a Thread subclass, the shown methods are ordinary calls that share the receive
 * buffer, the vfb counters and currFrameBundle without any locking. One thread at a time must
 * drive reading and processing. Results reach the receiving side only through messages posted to
 * mHandler.
 */
public class ServiceThread extends Thread {
    //Network Error Code
    public final static int ER_REMOTE_SERVER_CLOSE=0;
    /**
     * Together with ER_REMOTE_SERVER_CLOSE above, these error codes are zero or negative, so
     * callers can tell them from the positive NR_* statuses. ER_REMOTE_SERVER_CLOSE shares 0 with
     * NR_CLOSED, and ER_SYSTEM_EXCEPTION shares -1 with the bare -1 returns of
     * readAndParseShdFrame.
     */
    public final static int ER_NO_ACTIVE_NETWORK=-2;
    public final static int ER_REMOTE_SERVER_ERROR=-3;
    public final static int ER_CONN_TIMEOUT=-4;
    /**
     * Returned by readAndParseShdFrame when the start byte is not 0x02 or when the type byte fails
     * FrameBundle.isValidFrameBundle. The bytes read up to that point stay consumed.
     */
    public final static int ER_WRONG_FRAME=-5;
    public final static int ER_INVALID_SERVER_NAME=-6;
    /**
     * This is the only error packMainBoardNormal returns. It means header, payload and tail would
     * exceed MAX_BUNDLE_LEN.
     */
    public final static int ER_SEND_FAILE=-7;
    public final static int ER_IO_EXCEPTION=-8;
    /**
     * Returned when the socket read throws a SocketException.
     */
    public final static int ER_CONN_RESET_BY_PEER=-9;
    public final static int ER_SERIAL_PARA=-12;
    public final static int ER_SYSTEM_EXCEPTION=-1;
    //system error code
    public static int vcaLastError;
    public boolean bVcaProtoRunning=true;

    /**
     * Receives every result notification. It is set only by the two- and three-argument
     * constructors, and each sendMsgToHandler variant dereferences it, so reporting needs one of
     * those constructors.
     */
    protected Handler mHandler;

    //添加新的Action
    public static final String ACTION_RESPONSE_0X01="com.telnetro.app.tcp0x01";
    /**
     * These strings travel in Message.obj while what stays fixed at 0x01, so the Handler tells
     * replies apart by the string alone. processFrameBusLine and processFrameBusLineLocation pass
     * literal strings equal to ACTION_RESPONSE_0X01 and ACTION_RESPONSE_0X02.
     */
    public static final String ACTION_RESPONSE_0X02="com.telnetro.app.tcp0x02";
    public static final String ACTION_RESPONSE_0X04="com.telnetro.app.tcp0x04";
    /**
     * ACTION_RESPONSE_0X04 is shared: both processFrameBusRouteTimeNew and processPlateNumberInfo
     * send it after replacing AppBundle's bus list.
     */
    public static final String ACTION_RESPONSE_0X05="com.telnetro.app.tcp0x05";
    public static final String ACTION_RESPONSE_0X06="com.telnetro.app.tcp0x06";
    public static final String ACTION_RESPONSE_0X07="com.telnetro.app.tcp0x07";
    /**
     * Sent by processPlateNumberInfo when the status byte is non-zero, with nothing stored.
     */
    public static final String ACTION_RESPONSE_0X08="com.telnetro.app.tcp0x08";
    /**
     * Sent after the binary nearby-line reply is stored via AppBundle.setLstNearbyLine.
     */
    public static final String ACTION_RESPONSE_0X21="com.telnetro.app.tcp0x21";

    /**
     * The 0x5x actions go with the JSON-bodied handlers: 0X51 stations, 0X53 class info, 0X54 bus
     * positions, 0X55 transfer solutions, 0X59 operating lines, 0X5A notices and 0X5B nearby
     * stations.
     */
    public static final String ACTION_RESPONSE_0X51="com.telnetro.app.tcp0x51";
    /**
     * Paired with ACTION_RESPONSE_0X05. Both tell the receiver that AppBundle's solution list was
     * replaced, one from the JSON layout and one from the binary layout.
     */
    public static final String ACTION_RESPONSE_0X55="com.telnetro.app.tcp0x55";
    public static final String ACTION_RESPONSE_0X53="com.telnetro.app.tcp0x53";
    public static final String ACTION_RESPONSE_0X54="com.telnetro.app.tcp0x54";
    public static final String ACTION_RESPONSE_0X59="com.telnetro.app.tcp0x59";
    public static final String ACTION_RESPONSE_0X5A="com.telnetro.app.tcp0x5A";
    public static final String ACTION_RESPONSE_0X5B="com.telnetro.app.tcp0x5B";

    public static final String ACTION_RESPONSE_0X100="com.telnetro.app.tcp0x100";
    public static final String ACTION_RESPONSE_0X102="com.telnetro.app.tcp0x102";
    public static final String ACTION_RESPONSE_0X101="com.telnetro.app.tcp0x101";

    /**
     * Sent by processFrameBusLineOrderNew. processClassInfo writes the same AppBundle line list
     * but signals ACTION_RESPONSE_0X53 instead.
     */
    public final static String ACTION_RESPONSE_0XA3="com.telnetro.app.tcp0xA3";

    /**
     * On a fresh instance shdFrameBuf is still null, so the guard always allocates a
     * MAX_VCA_BUF_LEN (65536-byte) buffer. vcaBufRaw aliases that buffer's backing array, which
     * lets InputStream.read write straight into the bytes the parser reads. This constructor uses
     * no name and stores no Handler.
     */
    public ServiceThread(String name) {
        if (shdFrameBuf==null) {
            shdFrameBuf = ByteBuffer.allocate(MAX_VCA_BUF_LEN);
            vcaBufRaw=shdFrameBuf.array();
        }
    }

    /**
     * Sets up the buffer the same way as the name-only constructor and adds the Handler that every
     * sendMsgToHandler call uses.
     */
    public ServiceThread(String name, Handler handler){
        if(shdFrameBuf==null){
            shdFrameBuf=ByteBuffer.allocate(MAX_VCA_BUF_LEN);
            vcaBufRaw=shdFrameBuf.array();
        }
        mHandler=handler;
    }

    /**
     * Same effect as the two-argument constructor; the Context argument is not kept.
     */
    public ServiceThread(String name, Context ctx, Handler handler){
        if (shdFrameBuf==null) {
            shdFrameBuf = ByteBuffer.allocate(MAX_VCA_BUF_LEN);
            vcaBufRaw=shdFrameBuf.array();
        }
        mHandler=handler;
    }

    /**
     * Takes a Message from the Handler's pool, so mHandler must be non-null. Delivery happens
     * later on the thread of the Handler's Looper, which is where the action string in obj gets
     * read.
     */
    public void sendMsgToHandler(int code, String info)
    {
        Message msg = mHandler.obtainMessage(code);
        msg.obj= info;
        mHandler.sendMessage(msg);
    }
    /**
     * Carries two ints in arg1 and arg2 with no obj; the shown handlers use only the String
     * variant.
     */
    public void sendMsgToHandler(int what, int arg1, int arg2)
    {
        mHandler.sendMessage(this.mHandler.obtainMessage(what, arg1, arg2));
    }

    /**
     * The delay is in milliseconds, as Handler.sendMessageDelayed defines, and the message carries
     * only what.
     */
    public void sendMsgToHandlerWithDelay(int code, int iDelayTime)
    {
        mHandler.sendMessageDelayed(this.mHandler.obtainMessage(code), iDelayTime);
    }
    /**
     * 初始化接收缓存区的中间变量
     */
    protected int vfbCapacity= MAX_VCA_BUF_LEN, vfbDataLen=0;
    //compute the left bytes in the receiving buffer
    //need to be refreashed when needed
    protected int vfbDataLeft=0, vfbCapacityLeft=0;

    /**
     * Fixed header size: start byte 0x02, a big-endian 16-bit length word, a type byte and a
     * 16-bit serial. When bit 10 of the length word is set, 4 more bytes of slice count and slice
     * index follow, so a split header needs 10 bytes.
     */
    public int BUNDLE_HEARDER_LEN=6;

    /**
     * ServiceThread接收缓存区
     */
    protected byte[] vcaBufRaw;
    /**
     * Holds received bytes from index 0 up to vfbDataLen, and its position is the parse cursor.
     * The buffer is never flipped, so its limit stays at capacity; only the vfb counters, not the
     * limit, tell how many bytes are valid.
     */
    private ByteBuffer shdFrameBuf;
    /**
     * The bundle being assembled across calls. Its state decides whether the next
     * readAndParseShdFrame call starts with a header or keeps filling a body, and
     * processShdFrameBundle decodes it once it is complete.
     */
    private FrameBundle currFrameBundle;

    /**
     * 向主板设备发送数据帧
     *
     * @param cmd 命令
     * @param dataBuf 命令数据
     * @param dataLen 命令数据的长度
     * @param targetBuf 存放帧数据的ByteBuffer
     * @return 帧的长度或错误代码
     */
    public int packMainBoardNormal(int cmd, byte[] dataBuf, int dataLen, ByteBuffer targetBuf){
        // The limit counts the 6-byte header plus BUNDLE_TAIL_LEN of 2, so dataLen can be at most
        // 248. For example, 6+248+2 = 256 passes, while 249 returns ER_SEND_FAILE before anything
        // is written to targetBuf.
        if((BUNDLE_HEARDER_LEN+dataLen+BUNDLE_TAIL_LEN)>MAX_BUNDLE_LEN) {
            return ER_SEND_FAILE;
        }
        // Header: the start byte, then a 16-bit length word whose high byte is 0 (so the split
        // flag is clear and the parser expects one slice), then cmd as the type byte and a serial
        // word of 1. A dataLen up to 248 fits the low byte with its bits unchanged.
        targetBuf.put((byte)0x02);
        targetBuf.put((byte)0x00);
        targetBuf.put((byte)dataLen);
        targetBuf.put((byte)cmd);
        targetBuf.put((byte)0x00);
        targetBuf.put((byte)0x01);
        // A null dataBuf or a zero dataLen writes no payload, but the header's length byte still
        // carries dataLen.
        if(dataLen>0 && dataBuf!=null)
            targetBuf.put(dataBuf, 0, dataLen);
        // Three closing bytes follow the payload. When readAndParseShdFrame reads such a frame
        // back, the length field plus 3 spans the payload and these bytes.
        targetBuf.put((byte)0x00);
        targetBuf.put((byte)0xFE);
        targetBuf.put((byte)0x03);
        // Returns targetBuf's position, so the count includes anything already in the buffer. With
        // an empty buffer and 3 payload bytes it is 6 + 3 + 3 = 12.
        dataLen = targetBuf.position();
        return dataLen;
    }

    /**
     * 读取并分析帧
     * @param inp 读取来源
     * @return NR_* 状态，<0 表示错误代码
     */
    public int readAndParseShdFrame(InputStream inp) {
        int execRes;
        /* calculate available space and so on */
        vfbDataLeft = this.vfbDataLen - this.shdFrameBuf.position();
        // vfbDataLeft is the number of unread bytes between the cursor and the end of received
        // data, and vfbCapacityLeft is the free room after that data. Both are recomputed on every
        // call because parsing moves the cursor.
        vfbCapacityLeft = this.vfbCapacity - this.vfbDataLen;

        // Only a completely full buffer triggers compaction. compact() copies the bytes from
        // position to limit (here equal to capacity and to vfbDataLen) to the front, and rewind()
        // returns the cursor to 0. Example: a cursor at 65530 with 65536 bytes received leaves 6
        // unread bytes at 0..5, vfbDataLen 6 and 65530 bytes free.
        if (vfbCapacityLeft==0) { /* should adjust the buffer,data and capacity */
            this.shdFrameBuf.compact();
            this.shdFrameBuf.rewind(); /* compact will clear mark, reset always fails */
            vfbDataLen = vfbDataLeft;
            vfbDataLeft = vfbDataLen - this.shdFrameBuf.position();
            vfbCapacityLeft =  this.vfbCapacity - vfbDataLen;
        }
        // Negative counters mean the cursor has passed the received data, so the call fails with
        // -1.
        if ( (vfbDataLeft<0) || (vfbCapacityLeft<0) ) {
            return -1;
        }
        /* end of adjust buffer */
        boolean needContinueReading = false;
        boolean isParsingHeader = false;
        boolean isParsingBody = false;
        // A bundle left from an earlier call resumes the state machine. Not-ready and body-ready
        // states skip the header and read more body bytes. Slice-ready parses the next slice
        // header into the same bundle and reads only when nothing is buffered. Any other state
        // drops the bundle and starts on a fresh header.
        if (this.currFrameBundle != null) { //continue parsing
            switch (this.currFrameBundle.getFrameBundleState()) {
                case FrameBundle.FS_NOT_READY:
                case FrameBundle.FS_BODY_READY:
                    isParsingHeader = false;
                    isParsingBody = false;
                    needContinueReading = true;
                    break;
                case FrameBundle.FS_SLICE_READY:
                    isParsingHeader = true;
                    isParsingBody = true;
                    needContinueReading = (vfbDataLeft == 0);
                    break;
                default: /* discard the current bundle */
                    this.currFrameBundle = null;
                    isParsingHeader = true;
                    isParsingBody = false;
                    needContinueReading = false;
                    break;
            }
        } else {
            isParsingHeader = true;
            isParsingBody = false;
            needContinueReading = false;
        }
        // Peeks without moving the cursor. The byte after the start byte is the high byte of the
        // length word, and its 0x04 bit is bit 10, the split flag. The peek runs only once at
        // least 6 bytes are present, so its index is in range.
        if (isParsingHeader && (vfbDataLeft<BUNDLE_HEARDER_LEN || (vfbDataLeft<BUNDLE_HEARDER_LEN+4
                && (shdFrameBuf.get(shdFrameBuf.position()+1) & 0x04)!=0))){ /* split flag needs 4 more */
            needContinueReading = true;
        }

        // At most one read per call. The bytes land after vfbDataLen in vcaBufRaw, the array
        // behind shdFrameBuf, so the parser sees them without copying.
        if (needContinueReading) { /* should continue reading */
            // Parsing needs more bytes but no stream was given, so the call fails with -1 instead
            // of reporting NR_NEED_MORE.
            if (inp==null) {
                return -1;
            }
            try {
                // Reads up to the free space left. If the buffer is still full after compaction,
                // this length is 0, the read returns 0, and the call returns NR_NEED_MORE.
                execRes = inp.read(this.vcaBufRaw, this.vfbDataLen, vfbCapacityLeft);
            } catch (SocketTimeoutException e1) {
                e1.printStackTrace();
                return NR_TIMEOUT;
            } catch (SocketException e1) {
                e1.printStackTrace();
                return ER_CONN_RESET_BY_PEER;
            } catch (IOException e1) {
                e1.printStackTrace();
                return -1;
            }
            // A negative count means end of stream and is reported as NR_CLOSED (0). The buffered
            // bytes and the bundle are kept.
            if (execRes<0) {
                return NR_CLOSED;
            } else if (execRes==0) {
                return NR_NEED_MORE;
            }
            // vfbDataLeft is refreshed so the header checks below see the new bytes.
            this.vfbDataLen += execRes;
            vfbDataLeft = this.vfbDataLen - this.shdFrameBuf.position();
        }
        /*
         * normal sequence
         * fill header, fill body and tail, fill header, fill body and tail ...
         * */
        if(isParsingHeader){
            //this is parsed for header
            if (vfbDataLeft<BUNDLE_HEARDER_LEN) { //not enough data for further parsing
                // Returning here leaves the cursor untouched, so the next call parses the header
                // again from the same place.
                return NR_NEED_MORE;
            }
            // The start byte is consumed before it is checked, so after this ER_WRONG_FRAME the
            // cursor sits one byte on. A bad type byte below leaves it six bytes on.
            short flag = (short) (shdFrameBuf.get()&(0xff));
            if(flag!=0x02)
            { //invalid frame start
                return  ER_WRONG_FRAME;
            }
            // ByteBuffer reads big-endian by default, so the length word's first byte is its high
            // byte.
            short nLength = shdFrameBuf.getShort();
            int fbType = shdFrameBuf.get() & 0xFF;
            short nSerialNumber = shdFrameBuf.getShort();
            //check the bundle type
            if (FrameBundle.isValidFrameBundle(fbType) == false) {
                // The serial is only logged, and a rejected type returns with the whole 6-byte
                // header consumed.
                Log.i("debug","" + nSerialNumber);
                return ER_WRONG_FRAME;
            }

            // The low 10 bits give the length (0 to 1023) and bit 10 gives the split flag. For a
            // length word of 0x0405, the length is 5 and the flag is set.
            int packLength = nLength & 0x3FF;             // length
            short sliceCNT;
            short sliceSN;
            int nSplit = (nLength >> 10) & 0x0001; //split flag
            if(nSplit!=0) {
                // With the split flag set and fewer than 10 unread bytes, the cursor moves back
                // over the 6 header bytes just consumed. The whole header is then parsed again
                // once more data arrives.
                if (vfbDataLeft < BUNDLE_HEARDER_LEN + 4) {
                    shdFrameBuf.position(shdFrameBuf.position() - BUNDLE_HEARDER_LEN); /* parse the header again */
                    return NR_NEED_MORE;
                }
                sliceCNT = shdFrameBuf.getShort(); //sliceCount
                sliceSN = shdFrameBuf.getShort(); //sliceIndex
            } else {
                // An unsplit frame is treated as slice 1 of 1.
                sliceCNT  = 1; //slice count
                sliceSN = 1; //slice index
            }
            // In the slice-ready state, the existing bundle receives the new slice numbers and
            // keeps its body. Otherwise a new bundle is created with its body prepared, replacing
            // any earlier one.
            if(isParsingBody){
                this.currFrameBundle.setSliceCount(sliceCNT);
                this.currFrameBundle.setSliceIndex(sliceSN);
            } else {
                this.currFrameBundle = new FrameBundle(fbType, sliceCNT, sliceSN);
                this.currFrameBundle.prepareFrameBundleBody();
            }
            // The expected body is the length field plus 3 bytes; for a frame from
            // packMainBoardNormal that is the payload and its three closing bytes. With the 0x0405
            // example, 8 bytes are expected.
            this.currFrameBundle.setFrameBundleBodyLen((short)(packLength+3));
            // Recomputed because the header reads moved the cursor by 6 or 10 bytes.
            vfbDataLeft = vfbDataLen - shdFrameBuf.position();
        }
        // Runs on both the header path and the continuation path. fillFrameBundleBody takes up to
        // vfbDataLeft bytes from the cursor and returns 0 once the body is complete.
        if(this.currFrameBundle!=null) {
            int fillRes = this.currFrameBundle.fillFrameBundleBody(this.shdFrameBuf, vfbDataLeft);
            //should update vfbDataLeft after filling frame bundle body
            vfbDataLeft = vfbDataLen - shdFrameBuf.position();
            // Any non-zero result leaves the bundle in progress and falls through to NR_NEED_MORE.
            if(fillRes==0){ //body fully filled
                return NR_READY_FOR_PROCESS;
            }
        }
        return NR_NEED_MORE;
    }

    /**
     * Marks the finished bundle with state 3, then runs the first handler whose type test matches.
     * The binary handlers in the try block index bodies by hand, so truncated or inconsistent data
     * shows up as index, underflow or negative-size exceptions and returns ER_REMOTE_SERVER_ERROR.
     * With no bundle, or no matching type, the result is 0.
     */
    public int processShdFrameBundle() {
        if(this.currFrameBundle==null){
            return 0;
        }
        this.currFrameBundle.setFrameBundleState(3); //ready for process
        try {
            if (this.currFrameBundle.isFrameBusLine()) {
                return processFrameBusLine();
            } else if(this.currFrameBundle.isFrameBusLineNew()) {
                return processFrameBusLineNew();
            } else if (this.currFrameBundle.isFrameBusStation()) {
                // Type tests and handler names differ here: isFrameBusStation leads to
                // processFrameBusLineLocation, and isFrameBusLineLocation leads to
                // processFrameBusRouteTimeNew.
                return processFrameBusLineLocation();
            } else if (this.currFrameBundle.isFrameBusLineOrder()) {
                return processFrameBusLineOrderNew();
            }
            else if (this.currFrameBundle.isFrameBusLineLocation()) {
                return processFrameBusRouteTimeNew();
            }
            else if (this.currFrameBundle.isFrameBusRouteStation()) { // 换乘方案
                return processFrameBusRouteStationNew();
            } else if (this.currFrameBundle.isFrameBusVeihcle()) {
                return processPlateNumberInfo();
            }
            else if (this.currFrameBundle.isFrameNearbyStation())    // 附近线路
                return processNeabyStation();
        } catch (IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException e) {
            e.printStackTrace();
            return ER_REMOTE_SERVER_ERROR;
        }
        // These handlers decode JSON and catch Exception themselves, so they sit outside the try.
        // Each returns 0 whether or not decoding succeeded.
        if (this.currFrameBundle.isQueryBusLocation())    // 查询线路上所有车的位置
            return processBusLocation();
        else if (this.currFrameBundle.isOperatingLines())    // 运营中的线路
            return processOperatingLines();
        else if (this.currFrameBundle.isClassInfo())
            return processClassInfo();
        else if (this.currFrameBundle.isAdContent())
            return processAdContent();
        else if (this.currFrameBundle.isNearbyStation())
            return processNearbyStation();
        else if (this.currFrameBundle.isTransferSolution())   // 换乘方案
            return processTransferSolution();
        return 0;
    }

    /**
     * Decodes one line's binary station list. After the 2-byte command type come a 4-byte line
     * code, a NUL-terminated GBK line name and a one-byte station count. Each station then has an
     * index byte, a 4-byte longitude, a 4-byte latitude and a NUL-terminated name. The list
     * replaces AppBundle's station list.
     */
    public int processFrameBusLine()
    {
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
        {
            return 0;
        }
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        bb.getShort(); //command type
        int lineCode =bb.getInt();
        // compact() shifts the bytes after the six read ones to the front of the same array, and
        // rewind() resets the position, so index 0 below is the line name. The array keeps its
        // length, so its last six slots still hold the old tail bytes.
        bb.compact();
        bb.rewind();
        bodyBytes = bb.array();

        boolean isNameEnd = true;
        int index=0;
        List<Station> lstStation=new ArrayList<Station>();
        // Scans to the first NUL. index ends one past it, so the name spans index-1 bytes from 0
        // and the count byte sits at index.
        while(isNameEnd) {
            if(bodyBytes[index]==0) {
                isNameEnd = false;
            }
            index++;
        }
        String lineCodeStr = getStringByBytes(getBytes(bodyBytes,0,index-1));

        byte[] temp = getBytes(bodyBytes,index,1);
        // The count is a signed byte, so values above 127 come out negative and the loop adds no
        // stations.
        int stationCount = temp[0];
        index++;
        int m=0;
        // Stops after stationCount stations or at the array end. Each pass leaves m one past the
        // station's NUL, and the update moves index there.
        for(int i = 0;i < stationCount && index < bodyBytes.length; i++, index = m) {
            Station station = new Station();
            station.setToCount(0);
            station.setAtCount(0);
            station.setRouteId(String.valueOf(lineCode));
            station.setLineName(lineCodeStr);
            station.setStationIndex(bodyBytes[index]);
            // byteToInt reads each coordinate big-endian, and the 10^-6 scale turns 113264385 into
            // 113.264385.
            int longitude = byteToInt(getBytes(bodyBytes,index + 1,4));
            int latitude = byteToInt(getBytes(bodyBytes,index + 5,4));
            station.setStationLongitude(Integer.valueOf(longitude).doubleValue() * Math.pow(10, -6));
            station.setStationLatitude(Integer.valueOf(latitude).doubleValue() * Math.pow(10, -6));
            index+=9;
            m=index;
            isNameEnd=true;
            // The name runs from index up to the NUL found at m. The m++ after the match leaves m
            // on the next station's index byte.
            while(isNameEnd) {
                if(bodyBytes[m]==0&&m<bodyBytes.length) {
                    isNameEnd = false;
                    String stationName = getStringByBytes(getBytes(bodyBytes,index, m - index));
                    station.setStationName(stationName);
                }
                m++;
            }
            lstStation.add(station);
        }
        AppBundle.setLstStation(lstStation);
        sendMsgToHandler(0x01, "com.telnetro.app.tcp0x01");
        return 0;
    }

    /**
     * 处理线路站点信息(JSON)
     *
     * @return
     */
    public int processFrameBusLineNew()
    {
        // Empty or missing bodies return 0 without touching AppBundle or sending a message.
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null) {
            return 0;
        }

        try{
            List<Station> lstStation = new ArrayList();
            // The whole body, with no command-type prefix skipped, is decoded as GBK JSON. A
            // decoding or key error jumps to the catch, and since the list is stored only after
            // the loop, AppBundle keeps its previous stations.
            String jsonStr = new String(bodyBytes, "GBK");
            JSONObject rootObject = new JSONObject(jsonStr);
            int lineCodeIn = rootObject.getInt("rid");
            String lineCode = "" + lineCodeIn;
            String lineCodeName = rootObject.getString("rname");
            JSONArray stationArray = rootObject.getJSONArray("stations");
            for (int i = 0; i < stationArray.length(); i++) {
                Station station = new Station();
                station.setToCount(0);
                station.setAtCount(0);
                station.setRouteId(lineCode);
                station.setLineName(lineCodeName);
                // staNO is cast to byte, so numbers above 127 wrap negative. Coordinates arrive in
                // millionths and are divided by 1000000, so 22543099 becomes 22.543099.
                station.setStationIndex((byte) stationArray.getJSONObject(i).getInt("staNO"));
                station.setStationLatitude(stationArray.getJSONObject(i).getDouble("staLat") / 1000000);
                station.setStationLongitude(stationArray.getJSONObject(i).getDouble("staLng") / 1000000);
                station.setStationName(stationArray.getJSONObject(i).getString("staName"));
                // staDis is optional, but when it is present staHrt must be too. getInt throws on
                // a missing key, and the whole reply is then rejected with ER_REMOTE_SERVER_ERROR.
                if (stationArray.getJSONObject(i).has("staDis")) {
                    station.setStaDis(stationArray.getJSONObject(i).getInt("staDis"));
                    station.setStaHrt(stationArray.getJSONObject(i).getInt("staHrt"));
                }
                lstStation.add(station);
            }
            AppBundle.setLstStation(lstStation);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X51);
        } catch (Exception e){
            e.printStackTrace();
            return ER_REMOTE_SERVER_ERROR;
        }
        return 0;
    }

    /**
     * 处理站点名称列表
     *
     * @return
     */
    public int processFrameBusLineLocation()
    {
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        // Layout: a 2-byte command type, one signed count byte, then NUL-separated GBK names.
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        bb.getShort(); //command type
        int stationCount =bb.get();
        bb.compact();
        bb.rewind();
        bodyBytes = bb.array();

        boolean isNameEnd = true;
        int index=0;
        int start=0;
        List<String> lstStation=new ArrayList<>();
        // Each NUL closes one name running from start to the NUL, and the scan stops after
        // stationCount names. A count of 0 or less still yields the first name, because the check
        // follows the first decrement. With count 2 and bytes A,0,B,0, the list is A then B.
        while(isNameEnd) {
            if(bodyBytes[index]==0) {
                lstStation.add(getStringByBytes(getBytes(bodyBytes, start, index - start)));
                stationCount--;
                if(stationCount<=0){
                    isNameEnd=false;
                }
                start = index + 1;
            }
            index++;
        }
        // Replaces the name list; obj carries text equal to ACTION_RESPONSE_0X02.
        AppBundle.setLstStationName(lstStation);
        sendMsgToHandler(0x01, "com.telnetro.app.tcp0x02");
        return 0;
    }

    /**
     * 处理线路列表
     *
     * @return
     */
    public int processFrameBusLineOrderNew()
    {
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        // After the command type come a condition byte, copied into every route, and a signed
        // 16-bit route count. A zero or negative count stores an empty list and still sends
        // ACTION_RESPONSE_0XA3.
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        bb.getShort(); //command type
        byte condition = bb.get();
        short routeCount = bb.getShort();
        bb.compact();
        bb.rewind();
        bodyBytes = bb.array();

        byte[] temp;
        int line_name_tag=4;
        StringBuilder strBuf = new StringBuilder(112);
        List<Route> lstRoute = new ArrayList<Route>();
        if(routeCount>0) {
            int index = 0;
            for (int i = 0; i < routeCount; i++) {
                strBuf.delete(0, strBuf.length());

                Route route = new Route();
                route.setCondition(condition);

                // Each route starts with a 4-byte id converted by Utils.hBytesToInt and an up/down
                // byte, followed by five NUL-terminated strings.
                temp = getBytes(bodyBytes, index, 4);
                int lineCode = Utils.hBytesToInt(temp);

                byte upAndDown = bodyBytes[index + 4];
                route.setRouteId(String.valueOf(lineCode));
                route.setUpAndDown(upAndDown);

                int i_header = index + 4 + 1;
                int i_funcType = i_header;
                boolean isEnd = true;

                // tag counts down from 4 as each NUL is met: route name, start station, end
                // station, start time, end time. Tag 0 ends the route, and reaching the array end
                // stops the scan early.
                int tag = line_name_tag;             //表示routeName
                while (isEnd) {
                    if (bodyBytes[i_header] == 0) {

                        switch (tag)
                        {
                            case 0: // end time
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setEndTime(getStringByBytes(temp));
                                isEnd = false;
                                break;
                            case 1: // start time
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setStartTime(getStringByBytes(temp));
                                break;
                            case 2: // end_station
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setEndStation(getStringByBytes(temp));
                                break;
                            case 3: // start_station
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                String line = getStringByBytes(temp);
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setStartStation(getStringByBytes(temp));
                                break;
                            case 4: // routeName
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setLineName(getStringByBytes(temp));
                                break;
                        }
                        // The next field starts one past the NUL just handled.
                        i_funcType = i_header + 1;
                        tag--;
                    }
                    i_header++;
                    if (i_header >= bodyBytes.length) {
                        break;
                    }
                }
                // 站点序号
                if (condition == 1) {
                    // Only condition 1 replies carry a station index byte after the end time.
                    // i_header already sits one past the last NUL, so it points at that byte, and
                    // the next route starts after it. If the scan hit the array end, this read
                    // throws and the dispatcher returns ER_REMOTE_SERVER_ERROR.
                    route.setIndexStation(bodyBytes[i_header]);//station index within the route
                    i_header +=1;
                }
                lstRoute.add(route);
                index = i_header;
            }
        }
        // Writes the same AppBundle line list that processClassInfo sets.
        AppBundle.setLstLine(lstRoute);
        sendMsgToHandler(0x01, ACTION_RESPONSE_0XA3);
        return 0;
    }

    /**
     * 处理线路车辆位置
     *
     * @return
     */
    public int processFrameBusRouteTimeNew()
    {
        List<Bus> lstBus = new ArrayList<Bus>();
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }

        // Skips the 2-byte command type and a 4-byte field, then shifts the rest to index 0.
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        bb.getShort(); //command type
        bb.getInt();
        bb.compact();
        bb.rewind();
        bodyBytes = bb.array();

        StringBuilder tempStrBuf = new StringBuilder();
        int index=0;
        int busCount;
        boolean readStringContent=true;
        // The first NUL ends the next-bus start time. It is stored in AppBundle right away, before
        // any bus is decoded, so it is kept even if a later record throws.
        while(readStringContent) {
            if(bodyBytes[index]==0){
                tempStrBuf.delete(0,tempStrBuf.length());
                tempStrBuf.append( getStringByBytes(getBytes(bodyBytes, 0, index) ));
                AppBundle.setNextBusStartTime(tempStrBuf.toString());
                readStringContent=false;
            }
            index++;
        }
        // The bus count is read unsigned, 0 to 255. Each record is a fixed 15 bytes, so three
        // buses take 45 bytes after the count.
        busCount = bodyBytes[index] & 0xFF;
        index ++;
        byte[] tempbuffer;
        for (int i = 0; i < busCount; i++) {
            Bus bus = new Bus();
            tempbuffer = new byte[4];
            // Record layout: a 4-byte bus id, a 1-byte stop index, a 2-byte distance, a 4-byte
            // longitude and a 4-byte latitude, with the multi-byte values read through Utils
            // helpers.
            System.arraycopy(bodyBytes, index, tempbuffer, 0, 4); //bodyBytes carInstID
            bus.setBusId(Utils.hBytesToInt(tempbuffer));

            bus.setStationIndex((byte) (bodyBytes[index + 4] & 0xFF)); //index to-stop index
            tempbuffer = new byte[2];
            System.arraycopy(bodyBytes, index + 5, tempbuffer, 0, 2);
            bus.setNextStationDistance(Utils.hBytesToShort(tempbuffer)); //nextStationDistance
            int checkDis = byte2int(tempbuffer);
            byte[] longbuffer = new byte[4];
            byte[] latibuffer = new byte[4];
            System.arraycopy(bodyBytes, index + 7, longbuffer, 0, 4);
            System.arraycopy(bodyBytes, index + 11, latibuffer, 0, 4);
            int longitude = Utils.hBytesToInt(longbuffer);
            int latitude = Utils.hBytesToInt(latibuffer);
            // Coordinates are scaled by 10^-6, as in the other binary replies.
            bus.setBusLongitude(Integer.valueOf(longitude).doubleValue() * Math.pow(10, -6));
            bus.setBusLatitude(Integer.valueOf(latitude).doubleValue() * Math.pow(10, -6));
            index += 15;
            lstBus.add(bus);
        }
        // Replaces the bus list that processPlateNumberInfo also writes; both signal
        // ACTION_RESPONSE_0X04.
        AppBundle.setLstBus(lstBus);
        sendMsgToHandler(0x01, ACTION_RESPONSE_0X04);
        return 0;
    }

    /**
     * 处理附近线路
     *
     * @return
     */
    public int processNeabyStation() {
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        bb.getShort(); //command type
        // A non-zero status byte ends the call with 0: nothing is stored and no message is sent.
        int staNo = bb.get() & 0xFF;
        if(staNo!=0) {
            return 0;
        }
        // The line count is masked to 16 bits and then cast back to short, so counts above 32767
        // become negative and give an empty list.
        short lineCount = (short) (bb.getShort() & 0xFFFF);
        bb.compact();
        bb.rewind();
        bodyBytes = bb.array();

        byte[] temp;
        int distance,lat,lng;
        List<Route> lstRoute = new ArrayList<Route>();
        int index = 0;
        if (lineCount > 0) {
            for (int i = 0; i < lineCount; i++) {
                Route route = new Route();

                temp = getBytes(bodyBytes, index, 4);
                int lineCode = Utils.hBytesToInt(temp);
                byte upAndDown = bodyBytes[index + 4];
                route.setRouteId(String.valueOf(lineCode));
                route.setUpAndDown(upAndDown);

                // After the 4-byte id and the up/down byte come six NUL-terminated strings, with
                // tag running 5 down to 0: line name, start station, end station, start time, end
                // time and station name.
                int i_header = index + 5;
                int i_funcType = i_header;
                //当前字段
                int tag = 5;
                boolean isEnd = true;
                while (isEnd) {
                    if (bodyBytes[i_header] == 0) {
                        switch (tag) {
                            case 0: // station name
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setNameStation(getStringByBytes(temp));
                                isEnd = false;
                                break;
                            case 1: // end_time
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setEndTime(getStringByBytes(temp));
                                break;
                            case 2: // start_time
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setStartTime(getStringByBytes(temp));
                                break;
                            case 3: // end_station
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setEndStation(getStringByBytes(temp));
                                break;
                            case 4: // start_station
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                String line = getStringByBytes(temp);
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setStartStation(getStringByBytes(temp));
                                break;
                            case 5: // lineName
                                temp = getBytes(bodyBytes, i_funcType, i_header - i_funcType);
                                route.setLineName(getStringByBytes(temp));
                                break;
                        }
                        i_funcType = i_header + 1;
                        tag--;
                    }
                    i_header++;
                    if (i_header >= bodyBytes.length) {
                        break;
                    }
                }

                // 站点序号
                route.setIndexStation(bodyBytes[i_header]);//station index within the route
                // The fixed tail after the strings is a station index byte followed by a 4-byte
                // longitude, latitude and distance, 13 bytes in all. The next record begins right
                // after the distance.
                i_header += 1;

                temp = getBytes(bodyBytes, i_header, 4);
                lng = Utils.hBytesToInt(temp);
                i_header = i_header + 4;
                temp = getBytes(bodyBytes, i_header, 4);
                lat = Utils.hBytesToInt(temp);

                i_header = i_header + 4;
                temp = getBytes(bodyBytes, i_header, 4);
                distance = Utils.hBytesToInt(temp);
                // Latitude and longitude are scaled by 10^-6, and the distance is stored as read.
                route.setStationLat(Integer.valueOf(lat).doubleValue() * Math.pow(10, -6));
                route.setStationLng(Integer.valueOf(lng).doubleValue() * Math.pow(10, -6));
                route.setDistance(distance);
                lstRoute.add(route);
                index = i_header + 4;
            }
        }

        AppBundle.setLstNearbyLine(lstRoute);
        sendMsgToHandler(0x01, ACTION_RESPONSE_0X21);
        return 0;
    }

    /**
     * 处理换乘方案
     *
     * @return
     */
    public int processFrameBusRouteStationNew()
    {
        List<List<Transfer>> lstSolutions = new ArrayList<List<Transfer>>();
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0){
            return 0;
        }

        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        // Reads the 2-byte command type and an unsigned solution count. With a count of 0, the
        // body is not shifted, and an empty solution list is still stored and signalled.
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        byte tempBytes[] = new byte[2];
        bb.get(tempBytes,0,2); //command type
        int solutionCnt=0;
        solutionCnt = bb.get() & 0xFF;

        byte[]  temp;
        int index = 0;
        List<Transfer> list;
        Transfer transfer;
        if (solutionCnt > 0){
            bb.compact();
            bb.rewind();
            bodyBytes = bb.array();

            for (int i = 0; i < solutionCnt; i++) {
                int lineNums = 0;
                // Each solution starts with a byte one less than its transfer count, so 0 means a
                // single transfer and 2 means three.
                lineNums = bodyBytes[index] & 0xFF;
                lineNums += 1;
                list = new ArrayList<Transfer>();
                index++;
                for (int j = 0; j < lineNums; j ++) {
                    transfer = new Transfer();
                    temp = new byte[4];
                    // Transfer record: a 4-byte line id converted by hBytesToInt, an up/down byte
                    // and five NUL-terminated strings. Then come a 2-byte take-on distance, a
                    // take-on index byte and NUL-terminated name, a take-off index byte and
                    // NUL-terminated name, and a 2-byte distance to the destination.
                    System.arraycopy(bodyBytes, index, temp, 0, 4);
                    String lineID = "" + hBytesToInt(temp);
                    transfer.setRouteId(lineID);
                    ByteBuffer lineID_UPDOWN = ByteBuffer.allocate(5);
                    lineID_UPDOWN.put(bodyBytes[index]);
                    lineID_UPDOWN.put(bodyBytes[index+1]);
                    lineID_UPDOWN.put(bodyBytes[index+2]);
                    lineID_UPDOWN.put(bodyBytes[index+3]);
                    index+=4;
                    lineID_UPDOWN.put(bodyBytes[index]);
                    byte upDownValue = bodyBytes[index];
                    transfer.setUpAndDown(upDownValue);
                    index++;
                    int j_index=index;
                    boolean isEnd = true;
                    // Counts down from 4 at each NUL: route name, start station, end station,
                    // start time, end time. The end time's NUL stops the loop with index one past
                    // it.
                    char re_index = 4;
                    while (isEnd){
                        if (bodyBytes[index] == 0) {
                            switch (re_index) {
                                case 4://route name
                                    temp = getBytes(bodyBytes, j_index, index - j_index);
                                    transfer.setRouteName(getStringByBytes(temp));
                                    break;
                                case 3://start station
                                    temp = getBytes(bodyBytes, j_index, index - j_index);
                                    transfer.setStartStation(getStringByBytes(temp));
                                    break;
                                case 2://end station
                                    temp = getBytes(bodyBytes, j_index, index - j_index);
                                    transfer.setEndStation(getStringByBytes(temp));
                                    break;
                                case 1://start time
                                    temp = getBytes(bodyBytes, j_index, index - j_index);
                                    transfer.setStartTime(getStringByBytes(temp));
                                    break;
                                case 0://end time
                                    temp = getBytes(bodyBytes, j_index, index - j_index);
                                    transfer.setEndTime(getStringByBytes(temp));
                                    isEnd = false;
                                    break;
                            }
                            re_index -= 1;
                            j_index = index + 1;
                        }
                        index++;
                    }
                    temp = new byte[2];
                    // hBytesToShort reads the distance big-endian, so bytes 0x01,0x2C give 300.
                    System.arraycopy(bodyBytes, index, temp, 0, temp.length);
                    transfer.setDistanceToTakeOn(hBytesToShort(temp));
                    index = index + 2;
                    transfer.setTakeOnStationIndex(bodyBytes[index]);
                    index += 1;
                    boolean isNameEnd = true;
                    int stationNamePostion = index;
                    // stationNamePostion ends one past the take-on name's NUL, which is where the
                    // take-off index byte sits.
                    while (isNameEnd) {
                        if (bodyBytes[stationNamePostion] == 0)
                        {
                            String stationName = getStringByBytes(getBytes(bodyBytes, index, stationNamePostion - index));
                            transfer.setTakeOnStationName(stationName);
                            isNameEnd = false;
                        }
                        stationNamePostion++;
                    }
                    transfer.setTakeOffStationIndex(bodyBytes[stationNamePostion]);
                    isNameEnd = true;
                    // Scanning resumes after that index byte. On exit, index is one past the
                    // take-off name's NUL, at the destination distance.
                    index = stationNamePostion + 1;
                    while (isNameEnd){
                        if(bodyBytes[index] == 0){
                            String stationName = getStringByBytes(getBytes(bodyBytes, stationNamePostion + 1, index - (stationNamePostion + 1)));
                            transfer.setTakeOffStationName(stationName);
                            isNameEnd = false;
                        }
                        index++;
                    }
                    temp = new byte[2];
                    System.arraycopy(bodyBytes, index, temp, 0, 2);
                    transfer.setDistanceToDestination(hBytesToShort(temp));
                    index += 2;
                    list.add(transfer);
                }
                lstSolutions.add(list);
            }
        }
        // Writes the same AppBundle solution list as processTransferSolution, but signals
        // ACTION_RESPONSE_0X05.
        AppBundle.setLstSolution(lstSolutions);
        sendMsgToHandler(0x01, ACTION_RESPONSE_0X05);
        return 0;
    }

    /**
     * 处理车辆信息
     *
     * @return
     */
    public int processPlateNumberInfo() {
        List<Bus> stationBusList = new ArrayList<Bus>();
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        ByteBuffer bb = ByteBuffer.wrap(bodyBytes);
        Bus sb = new Bus();
        bb.getShort(); //commandType
        // Status 0 means a bus record follows. Any other value sends ACTION_RESPONSE_0X08 and
        // stores nothing.
        int status = bb.get() & 0xFF;
        if(status==0) {
            // Fixed fields, read big-endian by ByteBuffer: bus id, stop index, distance,
            // longitude, latitude, route id and up/down byte. That is 20 bytes after the status
            // and 23 from the start of the body.
            int carSN = bb.getInt(); //carSN
            byte stationIndex = bb.get(); //stationIndex
            // getShort is signed, so distances above 32767 become negative before being stored.
            int distance = bb.getShort(); //nextStationDistance
            int lng = bb.getInt();
            int lat = bb.getInt();
            double longitude = lng * Math.pow(10, -6);
            double latitude = lat * Math.pow(10, -6);
            int route_id = bb.getInt();
            byte up_and_down = bb.get(); //upDownSign
            sb.setBusId(carSN);
            sb.setRouteId("" + route_id);
            sb.setBusLongitude(longitude);
            sb.setBusLatitude(latitude);
            sb.setStationIndex(stationIndex);
            sb.setNextStationDistance((short)distance);
            sb.setUpAndDown(up_and_down);
            // The rest of the body is copied out and scanned for NUL-terminated strings.
            byte leftByte[] = new byte[bb.remaining()];
            bb.get(leftByte, 0, bb.remaining());

            byte[] temp;
            boolean isEnd_left = true;
            int i_left = 0;
            int src = 0;
            // tag runs from 3 down to 1. The next-bus start time goes to AppBundle rather than to
            // the Bus; then come the bus's start time and end time, and the end time's NUL stops
            // the scan.
            int tag = 3;
            while (isEnd_left) {
                if (leftByte[i_left] == 0) {
                    switch (tag) {
                        case 1: // end_time
                            temp = getBytes(leftByte, src, i_left - src);
                            sb.setEndTime(getStringByBytes(temp));
                            isEnd_left = false;
                            break;
                        case 2: // start_time
                            temp = getBytes(leftByte, src, i_left - src);
                            sb.setStartTime(getStringByBytes(temp));
                            break;
                        case 3: // next bus start time
                            temp = getBytes(leftByte, src, i_left - src);
                            AppBundle.setNextBusStartTime(getStringByBytes(temp));
                            break;
                    }
                    src = i_left + 1;
                    tag--;
                }
                i_left++;
            }

            // The bus list is replaced by this single entry.
            stationBusList.add(sb);
            AppBundle.setLstBus(stationBusList);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X04);
        } else {
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X08);
        }
        return 0;
    }

    /**
     * 处理线路车辆位置查询结果
     *
     * @return
     */
    public int processBusLocation()
    {
        if (currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        try
        {
            // The whole body is GBK JSON with serial, rid, ndTime and a carPoses array. Any
            // failure is only printed: no message is sent and 0 is still returned.
            String content = new String(bodyBytes, "GBK");
            Logger.d("车辆位置:" + content);
            BusPosition busPosition = new BusPosition();
            JSONObject jsonObject = new JSONObject(content);
            busPosition.setSerial((short) jsonObject.getInt("serial"));
            busPosition.setRid(jsonObject.getInt("rid"));
            busPosition.setNdTime(jsonObject.getString("ndTime"));
            JSONArray jsonArray = jsonObject.getJSONArray("carPoses");
            // Positions are appended to the list that the new BusPosition returns from
            // getCarPoses, and the filled object is stored afterwards.
            List<Position> list = busPosition.getCarPoses();
            for (int i = 0;i < jsonArray.length(); i++) {
                Position position = new Position();
                position.setCarID(jsonArray.getJSONObject(i).getInt("carID"));
                // inOut and staNO are narrowed to byte, so values above 127 wrap. lat and lng are
                // stored as given, unscaled.
                position.setInOut((byte) jsonArray.getJSONObject(i).getInt("inOut"));
                position.setStaNO((byte) jsonArray.getJSONObject(i).getInt("staNO"));
                position.setDistance(jsonArray.getJSONObject(i).getInt("distance"));
                position.setLat(jsonArray.getJSONObject(i).getDouble("lat"));
                position.setLng(jsonArray.getJSONObject(i).getDouble("lng"));
                list.add(position);
            }
            AppBundle.setBusPosition(busPosition);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X54);
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理运营线路状态
     *
     * @return
     */
    public int processOperatingLines()
    {
        if (this.currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        try
        {
            String content = new String(bodyBytes, "GBK");
            Logger.d("运营线路状态:" + content);

            OperatingLineResult result = new OperatingLineResult();
            JSONObject jsonObject = new JSONObject(content);
            result.setSerial((short) jsonObject.getInt("serial"));

            // Keys are case-sensitive: this reply uses Routes and CarNum, while processClassInfo
            // reads carnum.
            JSONArray jsonArray = jsonObject.getJSONArray("Routes");
            List<OperatingLineResult.RoutesBean> list = new ArrayList<OperatingLineResult.RoutesBean>();
            OperatingLineResult.RoutesBean routesBean;
            for (int i = 0;i < jsonArray.length(); i++) {
                routesBean = new OperatingLineResult.RoutesBean();
                routesBean.setRid(jsonArray.getJSONObject(i).getInt("rid"));
                routesBean.setCarnum(jsonArray.getJSONObject(i).getInt("CarNum"));
                routesBean.setUpDown(jsonArray.getJSONObject(i).getInt("upDown"));
                list.add(routesBean);
            }
            // Stored before the message so the receiver reads the new list. A failure anywhere
            // leaves the old list and sends nothing.
            AppBundle.setmRouteList(list);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X59);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理线路班次信息
     *
     * @return
     */
    public int processClassInfo()
    {
        if (this.currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        try
        {
            String content = new String(bodyBytes, "GBK");
            Logger.d("线路班次信息:" + content);
            JSONObject jsonObject = new JSONObject(content);
            // Each route needs rid, upDown, rname, fstname, lstname, fdtime, ldtime, curStaNo and
            // carnum. A single missing key aborts the whole reply, with no update and no message.
            JSONArray jsonArray = jsonObject.getJSONArray("Routes");
            List<Route> list = new ArrayList<Route>();
            for (int i = 0;i < jsonArray.length(); i++) {
                Route route = new Route();
                route.setRouteId(String.valueOf(jsonArray.getJSONObject(i).getInt("rid")));
                route.setUpAndDown(jsonArray.getJSONObject(i).getInt("upDown"));
                route.setLineName(jsonArray.getJSONObject(i).getString("rname"));
                route.setStartStation(jsonArray.getJSONObject(i).getString("fstname"));
                route.setEndStation(jsonArray.getJSONObject(i).getString("lstname"));
                route.setStartTime(jsonArray.getJSONObject(i).getString("fdtime"));
                route.setEndTime(jsonArray.getJSONObject(i).getString("ldtime"));
                route.setCurStaNo(jsonArray.getJSONObject(i).getInt("curStaNo"));
                route.setCarNum(jsonArray.getJSONObject(i).getInt("carnum"));
                // Ticket prices are optional, but a present minticketprice requires maxticketprice
                // too.
                if (jsonArray.getJSONObject(i).has("minticketprice")) {
                    route.setMinticketprice(jsonArray.getJSONObject(i).getInt("minticketprice"));
                    route.setMaxticketprice(jsonArray.getJSONObject(i).getInt("maxticketprice"));
                }
                list.add(route);
            }
            AppBundle.setLstLine(list);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X53);
            return 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理公告内容
     *
     * @return
     */
    public int processAdContent()
    {
        if (this.currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        try
        {
            String content = new String(bodyBytes, "GBK");
            Logger.d("公告内容:" + content);
            JSONObject jsonObject = new JSONObject(content);
            // Every notice must carry title, text and txturl, and the list is stored only if all
            // of them parse.
            JSONArray jsonArray = jsonObject.getJSONArray("notices");
            List<NoticeResult.NoticesBean> list = new ArrayList<NoticeResult.NoticesBean>();
            NoticeResult.NoticesBean notices;
            for (int i = 0;i<jsonArray.length();i++){
                notices = new NoticeResult.NoticesBean();
                notices.setTitle(jsonArray.getJSONObject(i).getString("title"));
                notices.setText(jsonArray.getJSONObject(i).getString("text"));
                notices.setTxturl(jsonArray.getJSONObject(i).getString("txturl"));
                list.add(notices);
            }
            AppBundle.setNoticeList(list);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X5A);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理周边站点
     *
     * @return
     */
    public int processNearbyStation()
    {
        if (this.currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }
        try
        {
            // This is distinct from processNeabyStation, which decodes the binary nearby-line
            // reply. This handler reads a JSON stations array.
            String content = new String(bodyBytes, "GBK");
            Logger.d("周边站点" + content);
            JSONObject root = new JSONObject(content);
            JSONArray jsonArray = root.getJSONArray("stations");
            List<NearbyStation.StationsBean> value = new ArrayList<NearbyStation.StationsBean>();
            value.clear();
            NearbyStation.StationsBean stationsBean;
            for (int i = 0;i<jsonArray.length();i++) {
                stationsBean = new NearbyStation.StationsBean();
                stationsBean.setDistance(jsonArray.getJSONObject(i).getInt("distance"));
                // Coordinates are stored as received, without the 10^-6 scaling that the binary
                // handlers apply.
                stationsBean.setStaLat(jsonArray.getJSONObject(i).getDouble("staLat"));
                stationsBean.setStaLng(jsonArray.getJSONObject(i).getDouble("staLng"));
                stationsBean.setStaName(jsonArray.getJSONObject(i).getString("staName"));
                value.add(stationsBean);
            }
            AppBundle.setLstNearbyStation(value);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X5B);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 处理换乘方案(JSON)
     *
     * @return
     */
    public int processTransferSolution()
    {
        if (this.currFrameBundle.getTotalFrameBundleBodyLen() <= 0)
            return 0;
        byte[] bodyBytes = currFrameBundle.getFrameBundleBody();
        if(bodyBytes==null){
            return 0;
        }

        try
        {
            String content = new String(bodyBytes, "GBK");
            Logger.d("换乘方案:" + content);
            JSONObject root = new JSONObject(content);
            // Each solution holds a transfers array, and every transfer needs all fourteen keys
            // read below. One missing key discards the whole reply.
            JSONArray jsonArray = root.getJSONArray("solutions");
            List<List<Transfer>> lstTransfer = new ArrayList();
            for (int i = 0;i<jsonArray.length();i++) {
                JSONArray array = jsonArray.getJSONObject(i).getJSONArray("transfers");
                List<Transfer> transferList = new ArrayList<Transfer>();
                for (int j = 0;j<array.length();j++){
                    Transfer trans = new Transfer();
                    trans.setRouteId(String.valueOf(array.getJSONObject(j).getInt("rid")));
                    trans.setUpAndDown(array.getJSONObject(j).getInt("upDown"));
                    trans.setRouteName(array.getJSONObject(j).getString("rname"));
                    trans.setStartStation(array.getJSONObject(j).getString("fstaName"));
                    trans.setEndStation(array.getJSONObject(j).getString("lstaName"));
                    trans.setStartTime(array.getJSONObject(j).getString("fdTime"));
                    trans.setEndTime(array.getJSONObject(j).getString("ldTime"));
                    trans.setCarNum(array.getJSONObject(j).getInt("carnum"));
                    trans.setTakeOffStationIndex(array.getJSONObject(j).getInt("dstaNO"));
                    trans.setTakeOffStationName(array.getJSONObject(j).getString("dstaName"));
                    trans.setTakeOnStationIndex(array.getJSONObject(j).getInt("uStaNO"));
                    trans.setTakeOnStationName(array.getJSONObject(j).getString("uStaName"));
                    trans.setDistanceToTakeOn(array.getJSONObject(j).getInt("sstaDist"));
                    trans.setDistanceToDestination(array.getJSONObject(j).getInt("dstaDist"));
                    transferList.add(trans);
                }
                lstTransfer.add(transferList);
            }
            // Shares AppBundle's solution list with the binary processFrameBusRouteStationNew.
            AppBundle.setLstSolution(lstTransfer);
            sendMsgToHandler(0x01, ACTION_RESPONSE_0X55);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Decodes with GBK, the charset every handler assumes. If the runtime lacks it, the exception
     * is printed and an empty string is returned.
     */
    private String getStringByBytes(byte[] bytes)
    {
        String str = "";
        try
        {
            str = new String(bytes, "GBK");
            return str;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Copies lenght bytes starting at src into a new array. A negative lenght throws
     * NegativeArraySizeException, and a range past the end throws ArrayIndexOutOfBoundsException;
     * these are among the cases processShdFrameBundle catches for the binary handlers. A lenght of
     * 0 gives an empty array.
     */
    public byte[] getBytes(byte[] bytes, int src,int lenght)
    {
        byte[] result = new byte[lenght];
        int j = src;
        while (j < src + lenght)
        {
            result[(j - src)] = bytes[j];
            j++;
        }
        return result;
    }

    /**
     * Big-endian: each pass shifts the total left 8 bits and ORs in the next byte masked to
     * 0..255, since & binds tighter than |. Bytes 0x00,0x01,0x02,0x03 give 66051.
     */
    public static int byteToInt(byte[] bytes)
    {
        int result = 0;
        int i = 0;
        int j;
        while (i < 4) { j = result << 8;
            result = j | bytes[i] & 0xFF;
            i++;
        }
        return result;
    }

    /**
     * Little-endian unsigned 16-bit value with b[0] as the low byte, so 0x34,0x12 gives 4660. The
     * result is never negative.
     */
    public static int byte2int(byte[] b)
    {
        int low = b[0] & 0xff;
        int high = (b[1] << 8) & 0xff00;
        return low | high;
    }

    /**
     * Little-endian with b[1] as the high byte. Negative bytes get 256 added so they read as
     * unsigned. 0x34,0x12 gives 4660, and 0xFF,0xFF gives 65535, which the short cast turns into
     * -1.
     */
    public static short lBytesToShort(byte[] b) {
        int s = 0;
        s = b [ 1 ] >= 0 ?
                s + b [ 1 ] : s + 256 + b [ 1 ];
        s = s * 256 ;
        s = b [ 0 ] >= 0 ?
                s + b [ 0 ] : s + 256 + b [ 0 ];
        return ( short ) s;
    }

    /**
     * Little-endian 32-bit: the loop folds in b[3], b[2] and b[1] from the most significant down,
     * then b[0] is added last as the low byte. 0x01,0x00,0x00,0x00 gives 1.
     */
    public static int lBytesToInt(byte[] b)
    {
        int i = 0;
        for (int idx = 0; idx < 3; idx++) {
            int index = 3 - idx;
            i = b[index] >= 0 ? i + b[index] : i + 256
                    + b[index];
            i = i * 256;
        }
        i = b[0] >= 0 ? i + b[0] : i + 256 + b[0];

        return i;
    }

    /**
     * Big-endian counterpart of lBytesToInt. Int overflow in the last multiply reproduces two's
     * complement: four 0xFF bytes give 16777215 * 256 = -256, plus 255 = -1, and
     * 0x00,0x00,0x01,0x00 gives 256.
     */
    public static int hBytesToInt(byte[] b)
    {
        int i = 0;
        for (int idx = 0; idx < 3; idx++) {
            i = b[idx] >= 0 ? i + b[idx] : i + 256
                    + b[idx];
            i = i * 256;
        }
        i = b[3] >= 0 ? i + b[3] : i + 256 + b[3];

        return i;
    }

    /**
     * Big-endian 16-bit with b[0] high and b[1] low. 0x01,0x2C gives 300, and results above 32767
     * wrap negative in the cast.
     */
    public static short hBytesToShort(byte[] b) {
        int i = 0;
        int j = b[0] >= 0 ? b[0] : 256 + b[0];
        j *= 256;
        i = b[1] >= 0 ? j + b[1] : j + 256 + b[1];

        return (short)i;
    }


    /**
     * add error type enum
     */
    public static final int NR_CLOSED=0;
    /**
     * Together with NR_CLOSED above, these are the non-negative returns of readAndParseShdFrame.
     * NR_CLOSED has the same value, 0, as ER_REMOTE_SERVER_CLOSE.
     */
    public static final int NR_NEED_MORE=1;
    /**
     * Only this status means currFrameBundle holds a complete body ready for
     * processShdFrameBundle.
     */
    public static final int NR_READY_FOR_PROCESS=2;
    public static final int NR_TIMEOUT = 3;

    public static final int VCA_READ_TIMEOUT = 10000;
    /**
     * Upper bound on one outgoing frame, enforced by packMainBoardNormal.
     */
    public static final int MAX_BUNDLE_LEN = 256;

    /**
     * BUNDLE_TAIL_LEN enters only the size check in packMainBoardNormal.
     */
    public static final int BUNDLE_TAIL_LEN = 2, BUNDLE_HEARDER_LEN_LINE=10, BUNDLE_HEARDER_LEN_STATION=7;

    /**
     * Size of the receive buffer, 65536 bytes. It is allocated per instance and also sets
     * vfbCapacity.
     */
    public static final int MAX_VCA_BUF_LEN = 64*1024;
}
