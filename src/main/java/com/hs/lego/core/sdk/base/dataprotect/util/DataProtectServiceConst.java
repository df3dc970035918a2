/*
 * Gives callers one process-wide IDataProtectService and forwards each encryption, decryption and
 * password call to it through static methods. The service is built lazily on first use as a
 * DataProtectService, with double-checked locking on the class, unless setDataProtectService has
 * already put another one in place. Every forwarding method fetches the service and returns
 * whatever the service returns. If the service is null, the method first prints a message and then
 * throws LegoCheckedException with code 102. The Local methods always pass domain 0, and the
 * init-data methods go to the service's init-key calls.
 */
package com.hs.lego.core.sdk.base.dataprotect.util;

import com.hs.lego.core.base.dataprotect.service.DataProtectService;
import com.hs.lego.core.sdk.base.dataprotect.service.IDataProtectService;
import com.hs.lego.core.sdk.exception.LegoCheckedException;

/**
 * data util
 *
 */
abstract public class DataProtectServiceConst{
	
	/**
	 * Shared service instance. It is volatile so that a thread which sees it non-null outside the
	 * lock also sees the fully built object, which the double-checked locking in
	 * getDataProtectService relies on.
	 */
	private static volatile IDataProtectService dataProtectService;
	
	/**
	 * data protect service
	 * @return data protect service
	 */
	public static IDataProtectService getDataProtectService(){
		// The first check runs without the lock, which keeps the common path cheap. The second
		// check, inside the lock, stops two threads that both saw null from each creating a
		// service.
		if(null == dataProtectService){
			synchronized(DataProtectServiceConst.class){
				if(null == dataProtectService){
					dataProtectService = new DataProtectService();
				}
			}
		}
		
		return dataProtectService;
	}
	
	/**
	 * 使用init key 加密
	 * @param pucPlainText 明文
	 * @return 密文
	 */
	public static String sdpEncryptInitData(String pucPlainText){
		IDataProtectService srv = getDataProtectService();
		// Guard used by every forwarding method: a null service is reported on standard output and
		// turned into LegoCheckedException code 102 rather than a NullPointerException.
		if(null == srv){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		return srv.sdpEncryptInitData(pucPlainText);
	}
	
	/**
	 * 使用init key 解密
	 * @param pucCipherText 密文
	 * @return 明文
	 */
	public static String sdpDecryptInitData(String pucCipherText){
		IDataProtectService srv = getDataProtectService();
		if(null == srv){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		return srv.sdpDecryptInitData(pucCipherText);
	}
	
	/**
	 * 使用init key 加密 传入参数为StringBuffer
	 * @param pucPlainText 明文
	 * @return 密文
	 */
	public static String sdpEncryptInitData(StringBuffer pucPlainText){
		IDataProtectService srv = getDataProtectService();
		if(null == srv){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		// The StringBuffer overload of the service's init encrypt call is chosen here, while the
		// result still comes back as a String.
		return srv.sdpEncryptInitData(pucPlainText);
	}
	
	/**
	 * 使用init key 解密
	 * @param pucCipherText 密文
	 * @return 明文 返回类型为StringBuffer
	 */
	public static StringBuffer sdpDecryptInitDataBuffer(String pucCipherText){
		IDataProtectService srv = getDataProtectService();
		if(null == srv){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		return srv.sdpDecryptInitDataByte(pucCipherText);
	}
	
	/**
	 * 加密
	 * 
	 * @param pucPlainText 明文 
	 * @return 密文
	 */
	public static String sdpEncryptLocal(String pucPlainText) {
		IDataProtectService srv = getDataProtectService();
		if(null == srv) {
			String errorMsg = "DataProtectServiceConst.sdpEncryptLocal getDataProtectService fail";
			System.out.println(errorMsg);
			
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		// Domain 0 is the fixed domain for every Local method in this class.
		return srv.sdpEncrypt(0, pucPlainText);
	}

	/**
	 * 解密
	 * 
	 * @param pucCipherText 密文
	 * @return 明文
	 */
	public static String sdpDecryptLocal(String pucCipherText) {
		IDataProtectService srv = getDataProtectService();
		if(null == srv){
			String errorMsg = "DataProtectServiceConst.sdpDecryptLocal getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		return srv.sdpDecrypt(0, pucCipherText);
	}
    
    /**
     * 加密 传入参数为StringBuffer
     * 
     * @param pucPlainText 明文 
     * @return 密文
     */
    public static String sdpEncryptLocal(StringBuffer pucPlainText) {
        IDataProtectService srv = getDataProtectService();
        if(null == srv) {
            String errorMsg = "DataProtectServiceConst.sdpEncryptLocal getDataProtectService fail";
            System.out.println(errorMsg);
            
            throw new LegoCheckedException(102L, errorMsg);
        }
        
        return srv.sdpEncrypt(0, pucPlainText);
    }

    /**
     * 解密
     * 
     * @param pucCipherText 密文
     * @return 明文 返回类型为StringBuffer
     */
    public static StringBuffer sdpDecryptLocalBuffer(String pucCipherText) {
        IDataProtectService srv = getDataProtectService();
        if(null == srv){
            String errorMsg = "DataProtectServiceConst.sdpDecryptLocal getDataProtectService fail";
            System.out.println(errorMsg);
            throw new LegoCheckedException(102L, errorMsg);
        }
        
        // Arguments are in (cipher text, domain) order, which selects the service overload whose
        // result is returned here as a StringBuffer. sdpDecryptLocal uses (domain, cipher text)
        // order instead and gets a String.
        return srv.sdpDecrypt(pucCipherText,0);
    }
	
	/**
	 * 
	 * @param pucPlainText 明文
	 * @return 密文
	 */
	public static String sdpProtectPwdLocal(StringBuffer pucPlainText){
		IDataProtectService srv = getDataProtectService();
		if(null == srv ){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		return srv.sdpProtectPwd(pucPlainText);
	}
	
	/**
	 * 
	 * @param pucPlainText 明文
	 * @param pucCipherText 密文
	 * @return 是否匹配
	 */
	public static boolean sdpVerifyPwdLocal(StringBuffer pucPlainText, String pucCipherText){
		IDataProtectService srv = getDataProtectService();
		if(null == srv ){
			String errorMsg = "getDataProtectService fail";
			System.out.println(errorMsg);
			throw new LegoCheckedException(102L, errorMsg);
		}
		
		// The boolean from the service is returned unchanged, and no retry with another key is
		// made here.
		return srv.sdpVerifyPwd(pucPlainText, pucCipherText);
	}

	/**
	 * set dataProtectService
	 * @param dataProtectService the dataProtectService to set
	 */
	public static void setDataProtectService(IDataProtectService dataProtectService) {
		// Replaces the shared instance without locking; because the field is volatile, later calls
		// in any thread see the new value. Passing null makes the next getDataProtectService call
		// build a fresh DataProtectService.
		DataProtectServiceConst.dataProtectService = dataProtectService;
	}
}
