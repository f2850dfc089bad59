/*
 * Runs one request-response exchange with the current city's server over a fresh TCP socket on its
 * own thread. run connects, packs and sends the stored command once, then reads frames until a
 * full bundle is processed, an error occurs or the thread is interrupted, and closes the socket
 * and streams whatever the outcome. Errors are recorded in vcaLastError or reported to the handler
 * as messages.
 */
package com.telnetro.bus.net;

import android.os.Handler;

import com.telnetro.bus.bean.AppBundle;
import com.telnetro.bus.bean.City;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class QueryThread extends ServiceThread{
	private static final String THIS_FILE = QueryThread.class.getSimpleName();
	private DataInputStream vcaIS;
	private DataOutputStream vcaOS;
	private Socket vcaSocket;
	private int mCmd;
	private ByteBuffer mReq;
	public QueryThread(Handler mHandler,int cmd,ByteBuffer data) {
		super(THIS_FILE);
		mCmd=cmd;
		// Copies the bytes up to data's position into a new buffer of the same capacity, leaving
		// its position at that count; sendRequest reads that position as the payload length, so
		// position 10 sends 10 bytes.
		mReq=ByteBuffer.allocate(data.capacity()).put(data.array(),0,data.position());
		this.mHandler=mHandler;
	}
	/**
	 * Returns 0 on success or an error code: a missing city or unknown host gives
	 * ER_INVALID_SERVER_NAME, other I/O failures notify the handler with 1001 and give
	 * ER_CONN_TIMEOUT. A non-numeric port throws NumberFormatException, which run's outer catch
	 * handles.
	 */
	public int initSockAndStream(){
		try{
			vcaSocket=new Socket();
			City city=AppBundle.getCurrentCityInfo();
			if(city==null){
				return ER_INVALID_SERVER_NAME;
			}
			String ip=city.getServerIP();
			int port=Integer.parseInt(city.getServerPort());
			InetSocketAddress endPoint=new InetSocketAddress(ip, port);
			vcaSocket.connect(endPoint, 20000);
			if(vcaIS==null){
				vcaIS=new DataInputStream(vcaSocket.getInputStream());
			}
			if(vcaOS==null){
				vcaOS=new DataOutputStream(vcaSocket.getOutputStream());
			}
			vcaSocket.setSoTimeout(30000);
			// Linger 0 makes close drop unsent data and reset the connection at once.
			vcaSocket.setSoLinger(true, 0);
			vcaSocket.setKeepAlive(true);
		}
		catch(UnknownHostException e){
			e.printStackTrace();
			return ER_INVALID_SERVER_NAME;
		}
		catch(IOException e){
			sendMsgToHandler(1001,"");
			e.printStackTrace();
			return ER_CONN_TIMEOUT;			
		}
		return 0;
	}
	/**
	 * Each resource is closed if present and then nulled, so a second call does nothing.
	 */
	public synchronized void closeSockAndStream(){
		if(vcaIS!=null){
			try{
				vcaIS.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			vcaIS=null;
		}
		if(vcaOS!=null){
			try{
				vcaOS.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			vcaOS=null;
		}
		if(vcaSocket!=null){
			try{
				vcaSocket.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			vcaSocket=null;
		}
	}
	public void run(){
		try{
			if(initSockAndStream()==0){
				int status;
				sendRequest(mCmd,mReq);
				while(!isInterrupted()){
					try{
						status=readAndParseShdFrame(vcaIS);
						if(status==NR_READY_FOR_PROCESS){
							status=processShdFrameBundle();
							// Once a complete bundle is processed the thread ends; a wrong-frame
							// result is not recorded as an error.
							if((status<0)&&(status!=ER_WRONG_FRAME)){
								vcaLastError=status;
							}
							return;
						}
						else if((status<=0)&&(status!=ER_WRONG_FRAME)){
							vcaLastError=status;
							return;
						}else if (status==NR_TIMEOUT){
							sendMsgToHandler(1,"com.telnetro.app.tcp0x102");
							return;
						}
					}catch (Exception e){
						e.printStackTrace();
						return;
					}
				}
			}
			else{
				sendMsgToHandler(1,"com.telnetro.app.tcp0x101");
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeSockAndStream();
		}
	}
	public int sendRequest(int cmd,ByteBuffer theData) {
		// Frames the payload with packMainBoardNormal into a 256-byte buffer, then sends that
		// buffer's bytes up to its position.
		ByteBuffer bbPlainData=ByteBuffer.allocate(256);
		byte[] data=theData.array();
		int dataLen=theData.position();
		packMainBoardNormal(cmd,data,dataLen,bbPlainData);
		data=bbPlainData.array();
		dataLen=bbPlainData.position();
		return sendData(data,dataLen);
	}
	public synchronized int sendData(byte[] data,int iLength){
		try{
			vcaOS.write(data,0,iLength);
			String sTest=new String(data,"GBK");
		}catch(IOException e){
			e.printStackTrace();
			return ER_SEND_FAILE;
		}
		return 0;
	}
}
