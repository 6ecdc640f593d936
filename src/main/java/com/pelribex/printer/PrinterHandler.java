package com.pelribex.printer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelribex.printer.command.Builder;
import com.pelribex.util.Encryptor;
import com.pelribex.util.StrUtil;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Runs on the looper it is given. It turns service messages into app messages, each carrying the
 * printer object's hash code and the device name in its Bundle. It also parses printer replies
 * according to the pending command in mProcess.
 */
public final class PrinterHandler extends Handler {
    private static final String TAG = PrinterHandler.class.getName();

	private static final int AUTO_STATUS_BACK_MIN_LENGTH = 0x04;

	private static final byte[] NORMAL_STATUS = {
		0x10, 0x00, 0x00, 0x0F
	};

	
	private Context mAppContext;
	private Handler mAppHandler;	
	private ServiceManager mServiceManager;

	/**
	 * The last ASB frame seen, used to suppress repeats. Its length must stay
	 * AUTO_STATUS_BACK_MIN_LENGTH.
	 */
	private byte[] mAutoStatusBack = new byte[AUTO_STATUS_BACK_MIN_LENGTH];	// Auto Status Back Bytes

	/**
	 * Holds the bytes of a partly received reply. The handlers read from index 0 up to position().
	 */
	private ByteBuffer mRecvBuffer;
	private int mProcess;
	private int mStatus;
	private byte[] mMemorySwitch2;

	//----------------------------------------------------------------------------------------------
	// 생성자: Constructor
	//----------------------------------------------------------------------------------------------

	/* package */ PrinterHandler(
		ServiceManager serviceManager,		
		Context context,
		Handler appHandler
	) {
		mServiceManager = serviceManager;
		mAppContext = context;
		mAppHandler = appHandler;		

		// Copy the constant's bytes so the baseline is its own array rather than NORMAL_STATUS
		// itself.
		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}

		mRecvBuffer = ByteBuffer.allocate(4096);
		mRecvBuffer.clear();

		mProcess = 0;	
	}

	/* package */ PrinterHandler(
		ServiceManager serviceManager,
		Context context, 
		Handler appHandler, 
		Looper looper
	) {
		super(looper);
		
		mServiceManager = serviceManager;
		mAppContext = context;
		mAppHandler = appHandler;		

		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}

		mRecvBuffer = ByteBuffer.allocate(4096);
		mRecvBuffer.clear();

		mProcess = 0;
	}	

	/**
	 * Returns to the idle state: no pending command, empty buffer, and the ASB baseline back to
	 * NORMAL_STATUS.
	 */
	public void initialize() {
		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}

		mProcess = 0;
		mRecvBuffer.clear();
	}

	public int getCurrentProcess() {
		return mProcess;
	}

	/**
	 * Clearing the buffer keeps bytes gathered for the previous command from being read as a reply
	 * to the new one.
	 */
	public void setCurrentProcess(int process) {
		mProcess = process;
		mRecvBuffer.clear();
	}	

	private void dispatchMessageStateChanged(String deviceName, int state) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(1, -1, state, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	private void dispatchMessageConnSucceeded(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(2, -1, -1, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	private void dispatchMessageConnFailed(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(3, -1, -1, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	private void dispatchMessageConnLost(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(4, -1, -1, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	private void dispatchMessageConnClosed(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(5, -1, -1, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}	

	

	//-------------------------------------------------------------------------
	// 연결 작업 완료(내부적인 메시지)
	//-------------------------------------------------------------------------

	private void dispatchMessageConnCompleted(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(1, -1, 2, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}	

	//----------------------------------------------------------------------------------------------
	// 프린터 사용자 메시지(공개)
	//----------------------------------------------------------------------------------------------	

	//-------------------------------------------------------------------------
	// 상태 복귀 메시지(Auto Status Back)
	//-------------------------------------------------------------------------

	private void dispatchMessageAutoStatusBack(String deviceName, int subClass) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(16, 7, subClass, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}		

	//-------------------------------------------------------------------------
	// 현재 프린터의 디바이스에서 데이터 전송 작업이 완료된 것을 알림
	//-------------------------------------------------------------------------		

	private void processMessageDataWriteCompleted(Message msg) {
		int hashCode;

		String deviceName;
		byte[] data;
		int process;
		Bundle bundle;
		Message userMsg;

		deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");

		hashCode = mServiceManager.getPrinterObjectHashCode();
		process = msg.arg2;
		data = (byte[])msg.obj;
		// 메시지 데이터 준비
		bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		userMsg = mAppHandler.obtainMessage(17, -1, process, data);
		userMsg.setData(bundle);
		mAppHandler.sendMessage(userMsg);
	}	


	//----------------------------------------------------------------------------------------------
	// 프린터 사용자 메시지(비공개)
	//----------------------------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// 디바이스 이름
	//-------------------------------------------------------------------------
	
	private void processMessageDeviceName(Message msg) {
		int hashCode;

		String deviceName;
		Bundle bundle;
		Message userMsg;

		deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");

		hashCode = mServiceManager.getPrinterObjectHashCode();
		// 메시지 데이터 준비
		bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		userMsg = mAppHandler.obtainMessage(32, -1, -1, null);
		userMsg.setData(bundle);
		mAppHandler.sendMessage(userMsg);
	}	

	//-------------------------------------------------------------------------
	// 사용자의 메시지를 취합하기 위해 전송하는 메세지
	//-------------------------------------------------------------------------
	
	private void processMessageToast(Message msg) {
		int hashCode;

		String deviceName;
		String toast;	// 토스트 메시지의 내용
		Bundle bundle;
		Message userMsg;

		deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		toast = msg.getData().getString("PRINTER.TOAST");

		hashCode = mServiceManager.getPrinterObjectHashCode();
		// 메시지 데이터 준비
		bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		userMsg = mAppHandler.obtainMessage(47, -1, -1, toast);
		userMsg.setData(bundle);
		mAppHandler.sendMessage(userMsg);
	}		

	//----------------------------------------------------------------------------------------------
	// 프린터 응답 및 질의 결과 공개 메시지 
	//----------------------------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// 프린터의 상태 응답
	//-------------------------------------------------------------------------	
	
	private void dispatchMessageStatus(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달: 오류 상태의 서브 클래스는 mStatus 멤버 변수에 의해 결정한다.
		Message msg = mAppHandler.obtainMessage(16, 3, mStatus, null);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	/**
	 * The reply is framed as 0x5F, payload, 0x00, and the ID excludes both markers. For example,
	 * 5F 41 42 00 at position 4 gives a 2-byte string from offset 1. If the frame is not yet
	 * complete, the bytes are still discarded and mProcess stays 6.
	 */
	private void dispatchMessagePrinterID(String deviceName) {
		byte first = mRecvBuffer.get(0);
		byte last = mRecvBuffer.get(mRecvBuffer.position()-1);

		if (first == 0x5F && last == 0x00) {
			int hashCode = mServiceManager.getPrinterObjectHashCode();		
			String id = new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2);

			// 프린터 객체 해시 코드 추가
			Bundle bundle = new Bundle();
			bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

			// 디바이스 이름 추가
			bundle.putString("PRINTER.DEVICE.NAME", deviceName);

			// 지정한 프린터 아이디를 추가
			bundle.putString("PRINTER.ID", id);		

			Message msg = mAppHandler.obtainMessage(16, 6, -1, id);
			msg.setData(bundle);
			mAppHandler.sendMessage(msg);

			mProcess = 0;
		}

		// 처리 완료 후 입력 버퍼를 비워 준다.
		mRecvBuffer.clear();					
	}

	/**
	 * Only the current chunk is passed on, not the accumulated buffer. Each chunk received while
	 * mProcess is 9 produces its own message until mProcess is reset here.
	 */
	private void dispatchMessageDirectIO(String deviceName, byte[] recvData) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();			

		// 프린터 객체 해시 코드 추가
		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 수신 데이터 추가
		bundle.putByteArray("PRINTER.DIRECT_IO", recvData);

		Message msg = mAppHandler.obtainMessage(16, 9, -1, recvData);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);

		mProcess = 0;
	}


	/**
	 * Uses the same 0x5F … 0x00 framing as the printer ID reply. The payload string is sent as
	 * msg.obj, and mProcess is reset only when the frame matches.
	 */
	private void dispatchMessageGetCodePage(String deviceName) {
		byte first = mRecvBuffer.get(0);
		byte last = mRecvBuffer.get(mRecvBuffer.position()-1);

		if (first == 0x5F && last == 0x00) {
			int hashCode = mServiceManager.getPrinterObjectHashCode();		
			String tmpStr = (new String(mRecvBuffer.array(), 1, mRecvBuffer.position() - 2));

			// 프린터 객체 해시 코드 추가
			Bundle bundle = new Bundle();
			bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

			// 디바이스 이름 추가
			bundle.putString("PRINTER.DEVICE.NAME", deviceName);

			Message msg = mAppHandler.obtainMessage(
				16,
				8,
				-1,
				tmpStr
			);
			msg.setData(bundle);
			mAppHandler.sendMessage(msg);

			mProcess = 0;
		}

		// 처리 완료 후 입력 버퍼를 비워 준다.
		mRecvBuffer.clear();					
	}	


	/**
	 * Any reply while mProcess is 19 counts as completion of the definition, whatever its bytes.
	 */
	private void dispatchMessageDefineNvImage(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();			

		Message msg = mAppHandler.obtainMessage(
			17,
			19,
			-1,
			null);

		// 프린터 객체 해시 코드 추가
		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
		mProcess = 0;

		mRecvBuffer.clear();					
	}	

	/**
	 * Any reply while mProcess is 20 counts as completion of the removal, whatever its bytes.
	 */
	private void dispatchMessageRemoveNvImage(String deviceName) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();			

		Message msg = mAppHandler.obtainMessage(
			17,
			20,
			-1,
			null);

		// 프린터 객체 해시 코드 추가
		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
		mProcess = 0;

		mRecvBuffer.clear();					
	}	

	private void dispatchMessageUSBDeviceSet(String deviceName, PrinterDevice device) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(65, -1, 4, device);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}	


	private void dispatchMessageSerialDeviceSet(String deviceName, PrinterDevice device) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		// 메시지 데이터 준비
		Bundle bundle = new Bundle();

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// 메시지 생성 및 전달
		Message msg = mAppHandler.obtainMessage(67, -1, 8, device);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);
	}

	//----------------------------------------------------------------------------------------------
	// 수신 메시지 처리 루틴(비공개):
	//    별도의 프린터 이벤트 공개 메시지를 전달하지 않거나 수신한 즉시 공개 메시지를 전달
	//----------------------------------------------------------------------------------------------

	//-------------------------------------------------------------------------
	// 상태 복귀 메시지 처리(Auto Status Back)
	//-------------------------------------------------------------------------

	private boolean processASB(String deviceName, byte[] data, int length) {
	    int subClass = 0x00000000;

		if (length < AUTO_STATUS_BACK_MIN_LENGTH)
			return false;

		// A frame counts as ASB only when the low four bits of byte 1 are zero and byte 3 is 0x0F,
		// the same layout as NORMAL_STATUS. Any other 4 bytes return false so the caller treats
		// them as ordinary reply data.
		if ((data[1] & 0x0F) != 0 || data[3] != 0x0F)
			return false;

		// 수신 데이터로부터 ASB 바이트 배열을 추출
		byte buf[] = StrUtil.copyOfRange(data, 0, AUTO_STATUS_BACK_MIN_LENGTH);

		//수신 ASB 메시지가 이전 ASB 메시지와 일치하는지 비교 후 동일하면 무시한다.
		if (Arrays.equals(buf, mAutoStatusBack))
			return true;

		// 현재의 ASB 메시지를 임시 바이트 배열에 복사해 둔다.
		mAutoStatusBack = buf;
		
		// ASB ID의 첫 째 바이트를 처리한다.
		if ((buf[0] & 0x08) == 0x08)
			subClass |= 0x08;
		if ((buf[0] & 0x20) == 0x20)
			subClass |= 0x20;
		if ((buf[0] & 0x40) == 0x40)
			subClass |= 0x40;

		// 4 비트 마스크를 만들어 Device ID의 둘 째 바이트를 처리한다.
		int mask = (0x000000F0 & buf[1]) >>> 4;
		if ((mask & 0x02) == 0x02)
			subClass |= 0x02;
		if ((mask & 0x04) == 0x04)
			subClass |= 0x04;

		// 셋째 바이트를 처리한다.
		if ((buf[2] & 0x0C) == 0x0C)
			subClass |= 0x0C;

		// ASB 수신 이벤트 전달
		dispatchMessageAutoStatusBack(deviceName, subClass);

		return true;
	}	

	/**
	 * Status is read in two replies. With mProcess 4, the first byte sets bits 0x04/0x08/0x20/0x40
	 * and command 5 is sent. With mProcess 5, bit 0x60 is added, the status is dispatched, and
	 * both mStatus and mProcess return to 0. With mProcess 3, neither branch runs and only the
	 * buffer is cleared.
	 */
	private void ProcessStatus(String deviceName) {
		byte ch = mRecvBuffer.get(0);
		if (4 == mProcess) {
			mStatus = 0;

			if ((ch & 0x04) == 0x04)
				mStatus |= 0x04;
			if ((ch & 0x08) == 0x08)
				mStatus |= 0x08;
			if ((ch & 0x20) == 0x20)
				mStatus |= 0x20;
			if ((ch & 0x40) == 0x40)
				mStatus |= 0x40;

			mProcess = 5;
			mServiceManager.executeCmd(mProcess, 0, null);
		} else if (5 == mProcess) {

			if ((ch & 0x60) == 0x60)
				mStatus |= 0x60;

			// 조회 명령에 대한 응답으로 현재의 프린터 상태를 알리는 메시지 전달
			dispatchMessageStatus(deviceName);
			mStatus = 0;

			mProcess = 0;
		}

		// 수신 데이터 버퍼를 비운다.
		mRecvBuffer.clear();
	}

	/**
	 * The reply must start with 37 72 40 and end with 0x00. Fewer than 4 bytes are dropped. A
	 * wrong header or a missing terminator returns without clearing, so later chunks can append to
	 * the buffer until the terminator arrives.
	 */
	private void processNVImageKeyCodes(String deviceName) {
	    if (mRecvBuffer.position() < 4) {
		    mRecvBuffer.clear();
		    return;
		}

		if (mRecvBuffer.get(0) != 0x37 || mRecvBuffer.get(1) != 0x72 || mRecvBuffer.get(2) != 0x40) {
			return;
		}

		if (mRecvBuffer.get(mRecvBuffer.position()-1) != 0x00) {
			return;
		}

		int i;

		mProcess = 0;
		// The reply is acknowledged to the printer before it is decoded.
		mServiceManager.dataTransfer(Builder.CMD_ACK);

		// 두 자리 ASCII 숫자 쌍을 키 코드로 변환
		ArrayList<Integer> keyCodes = new ArrayList<Integer>();
		for (i=3; i<mRecvBuffer.position()-1; i+=2) {
			if (mRecvBuffer.get(i) == 0x00)
				break;

			keyCodes.add((int)(mRecvBuffer.get(i)-0x30)*10 + (mRecvBuffer.get(i+1)-0x30));
		}

		// The array stays null when no codes were listed, and otherwise is sorted ascending.
		// Receivers get null rather than an empty array.
		int[] nvKeyCodes = null;
		if (keyCodes.size() > 0) {
			nvKeyCodes = new int[keyCodes.size()];
			for (i=0; i<nvKeyCodes.length; i++)
				nvKeyCodes[i] = (Integer)keyCodes.get(i);
			Arrays.sort(nvKeyCodes);
		}		

		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putIntArray("PRINTER.NV_IMAGE_KEY_CODES", nvKeyCodes);

		// 프린터 객체 해시 코드 추가
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);

		// 디바이스 이름 추가
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		Message msg = mAppHandler.obtainMessage(
			16,
			18,
			-1,
			nvKeyCodes
		);
		msg.setData(bundle);
		mAppHandler.sendMessage(msg);

		mRecvBuffer.clear();
	}

	private void processReceivedData(String deviceName, byte[] data) {
		int hashCode = mServiceManager.getPrinterObjectHashCode();

		Bundle bundle = new Bundle();
		bundle.putInt("PRINTER.DEVICE.HASHCODE", hashCode);
		bundle.putString("PRINTER.DEVICE.NAME", deviceName);

		// Replies can arrive in several chunks, so bytes accumulate here until a handler
		// recognises a whole reply. On overflow, the earlier bytes are discarded and only the
		// current chunk is kept.
		try {
			mRecvBuffer.put(data);
		} catch (BufferOverflowException ex) {
			ex.printStackTrace();
			mRecvBuffer.clear();
			mRecvBuffer.put(data);
		}

		// mProcess names the command whose reply is awaited and decides how the accumulated bytes
		// are read. Bytes arriving with an unlisted process are kept in the buffer without being
		// handled.
		switch (mProcess)
		{
		case 3:   // Status 반환값 처리
		case 4:   // Status 반환값 처리
		case 5:   // Status 반환값 처리
			ProcessStatus(deviceName);
			break;
		case 6:
			dispatchMessagePrinterID(deviceName);
			break;
		case 8:
			dispatchMessageGetCodePage(deviceName);
			break;
		case 9:
			dispatchMessageDirectIO(deviceName, data);
			break;
		case 18:
			processNVImageKeyCodes(deviceName);
			break;
		case 19:
			dispatchMessageDefineNvImage(deviceName);
			break;
		case 20:
			dispatchMessageRemoveNvImage(deviceName);
			break;
		// The printer's 37 20 00 reply starts code-page setup. Until those three bytes are at the
		// start of the buffer, the data keeps accumulating.
		case 11:
			if (mRecvBuffer.get(0) != 0x37 || mRecvBuffer.get(1) != 0x20 || mRecvBuffer.get(2) != 0x00)
				break;
			byte[] recvData = CodePageManager.getCodePageCommand(
				mServiceManager.getPrinterModelSimpleName(), 
				mServiceManager.getCodePage(), 
				true
			);

			byte[] ms0 = Builder.build(
				mServiceManager.getPrinterModelSimpleName(), 
				"MEMORY_SWITCH_SETTING_FUNCTION3"				
			);

			byte[] dbc = Builder.build(
				mServiceManager.getPrinterModelSimpleName(), 
				"DOUBLE_BYTE_FONT"
			);

			byte[] ms1 = Builder.build(
				mServiceManager.getPrinterModelSimpleName(), 
				"ENABLE_PRINTER"
			);

			byte[] ms2 = Builder.build(
				mServiceManager.getPrinterModelSimpleName(), 
				"MEMORY_SWITCH_SETTING_FUNCTION2"				
			);

			// The buffer is sized to exactly the sum of the pieces put into it, so every put fits
			// and array() returns only the command bytes.
			ByteBuffer buf = ByteBuffer.allocate(
				ms0.length + dbc.length + ms0.length + recvData.length + ms1.length + ms2.length);
			buf.put(ms0);
			buf.put(dbc);
			buf.put(ms0);
			buf.put(recvData);
			buf.put(ms1);
			buf.put(ms2);

			mServiceManager.dataTransfer(buf.array());

			// 모델별 바이너리 파일 경로 결정
			String modelName = null;
			switch (mServiceManager.getPrinterModel()) {
			case A7_STANDARD:
			case A11_STANDARD:
			case A11_PRIME:
				modelName = "nec";
				break;
			default:
				break;
			}

			byte encData[] = null;

			// 코드 페이지에 따라 KS5601 또는 BIG5 또는 GB2312 또는 SHIFT JIS 이미지 바이너리 파일 전송
			switch (mServiceManager.getCodePage())
			{
			case 127:
				encData = StrUtil.getBinary(mAppContext, modelName + "/shift_jis.bin");
				mServiceManager.dataTransfer(Encryptor.decrypt(encData));
				break;
			case 126:
				encData = StrUtil.getBinary(mAppContext, modelName + "/gb2312.bin");
				mServiceManager.dataTransfer(Encryptor.decrypt(encData));
				break;
			case 125:
				encData = StrUtil.getBinary(mAppContext, modelName + "/big5.bin");
				mServiceManager.dataTransfer(Encryptor.decrypt(encData));
				break;
			case 124:
				encData = StrUtil.getBinary(mAppContext, modelName + "/ks5601.bin");
				mServiceManager.dataTransfer(Encryptor.decrypt(encData));
				break;
			default:
				break;
			}

			// 프린터의 코드 페이지를 질의하는 명령어를 전송함
			mProcess = 8;	// 프로세스 변경
			mServiceManager.executeCmd(mProcess, 0, null); // 명령어 전송
			
			// 수신 데이터 입력 버퍼 클리어
			mRecvBuffer.clear();
			break;
		// With no command pending, only a 0x5F-framed reply is examined. The buffer is always
		// emptied.
		case 0:
			if (mRecvBuffer.get(0) == 0x5F && mRecvBuffer.position() >= 2) {
				final String comment = new String(
					mRecvBuffer.array(), 
					1, 
					mRecvBuffer.position() - 2
				).trim();

				comment.contains("PELRIBEX");
			}
			mRecvBuffer.clear();
			break;
		default:
			break;
		}
	}	

	/******************************************************************************
	 * Internal Message Processing Routines.
	 ******************************************************************************/

	private void processMessageStateChanged(Message msg) {
		int state;

		String deviceName; // 디바이스 이름

		// 디바이스 이름 추출
		deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");

		// 연결 상태 추출
		state = msg.arg2;

		// When the reported state is 2, command 1 is sent to the printer before listeners hear of
		// the state change.
		if (state == 2) {
			mServiceManager.executeCmd(1, 0, null);
		}

		// 외부에 알림
		dispatchMessageStateChanged(deviceName, state);		
	}

	private void processMessageConnSucceeded(Message msg) {
		dispatchMessageConnSucceeded(msg.getData().getString("PRINTER.DEVICE.NAME"));
	}

	private void processMessageConnFailed(Message msg) {
		dispatchMessageConnFailed(msg.getData().getString("PRINTER.DEVICE.NAME"));
	}

	private void processMessageConnLost(Message msg) {
		dispatchMessageConnLost(msg.getData().getString("PRINTER.DEVICE.NAME"));
	}

	private void processMessageConnClosed(Message msg) {
		dispatchMessageConnClosed(msg.getData().getString("PRINTER.DEVICE.NAME"));
	}

	private void processMessageDataReceived(Message msg) {
		int length;

		String deviceName; // 디바이스 이름
		String entityStr;  // 수신 문자열

		byte[] recvBytes;  // 수신 데이터 바이트 배열

		int offset = 0;

		// 디바이스 이름과 수신 메시지를 추출

		deviceName = msg.getData().getString("PRINTER.DEVICE.NAME");
		recvBytes = (byte[])msg.obj;
		length = msg.arg2;

		// Built with the platform default charset and used only for the log line below.
		entityStr = new String(recvBytes, 0, length);

		// DEBUG 를 위해 수신 바이트 배열의 HEX 스트링과 수신 문자열을 로그에 기록
		Log.d(TAG, "=============================================================================");
		Log.d(TAG, " Process ID: " + msg.arg1);
		Log.d(TAG,
			" Received Message: " + StrUtil.toHexString(StrUtil.copyOfRange(recvBytes, 0, length))
		);
		Log.d(TAG, " Received Message: " + entityStr);
		Log.d(TAG, "-----------------------------------------------------------------------------");

		// 수신 데이터로부터 Auto Status Back(4B) 메시지를 변별함.
		boolean handleIt = true;
		byte[] buf;
		// Peel off leading 4-byte chunks for as long as each one parses as an Auto Status Back
		// frame, and stop at the first chunk that does not. For example, 10 bytes whose first 4
		// are an ASB frame leave length 6 and offset 4; if the next 4 are not ASB, those 6 bytes
		// go on to processReceivedData.
		while (length >= AUTO_STATUS_BACK_MIN_LENGTH && handleIt) {
			buf = StrUtil.copyOfRange(recvBytes, offset, offset + AUTO_STATUS_BACK_MIN_LENGTH);
			handleIt = processASB(deviceName, buf, AUTO_STATUS_BACK_MIN_LENGTH);
			if (handleIt) {
				length -= AUTO_STATUS_BACK_MIN_LENGTH;
				offset += AUTO_STATUS_BACK_MIN_LENGTH;
			}
		}

		// If every received byte was consumed as ASB frames, nothing reaches the process state
		// machine and the receive buffer is left untouched.
		if (length <= 0)
			return;

		// 상태 복귀 메시지가 아닌 나머지 데이터는 별도로 처리
		// 상태 복귀 데이터 크기만큼의 이전 오프셋으로부터 나머지 크기만큼 데이터를 핸들러에게 전달
		processReceivedData(deviceName, StrUtil.copyOfRange(recvBytes, offset, offset + length));
	}

	private void processMessageDeviceSet(Message msg) {
		PrinterDevice device = (PrinterDevice)msg.obj;
		if (device == null)
			return;

		final String deviceName = device.getDeviceName();

		// Only device types 4 and 8 are reported to the app. Other types are ignored.
		switch (device.getDeviceType())
		{
		case 4:
			dispatchMessageUSBDeviceSet(deviceName, device);
			break;
		case 8:
			dispatchMessageSerialDeviceSet(deviceName, device);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what)
		{
		case 1:  // 연결 상태 변경
			processMessageStateChanged(msg);
			break;
		case 2: // 연결 성공 이벤트
			processMessageConnSucceeded(msg);
			break;
		case 3: // 연결 실패 이벤트
			processMessageConnFailed(msg);
			break;
		case 4:  // 연결이 끊김 이벤트
			processMessageConnLost(msg);
			break;
		case 5:  // 연결 종료 이벤트
			processMessageConnClosed(msg);
			break;
		case 32:		// 디바이스 이름
			processMessageDeviceName(msg);
			break;
		case 47:		// 사용자 메시지
			processMessageToast(msg);
			break;
		case 16: // 데이터 수신
			processMessageDataReceived(msg);
			break;
		case 17:
			processMessageDataWriteCompleted(msg);
			break;
		case 49:
			processMessagePrintCompleted(msg);
			break;
		case 64: // 디바이스 지정 후 알림
			processMessageDeviceSet(msg);
			break;
		default:
			break;
		}
	}
	// 인쇄 작업 완료(내부적인 메시지)
	private void processMessagePrintCompleted(Message msg) {
		
	}	
}
