/*
 * Hashes a password on the client: it wraps the password between two fixed strings and passes the
 * joined text to MD5.GetMD5Code. main prints the result for one sample input.
 */
package com.pelnetix.nearplayer.uiutils;

/***
 * 对密码在客户端加密的java类
 * 
 * 
 */
public class ClientSecurityUtils 
{
    private static final String fixedStr1 = "jl";
    private static final String fixedStr2 = "gg";

    public static String getEncryptPassword(String password){
        return MD5.GetMD5Code(fixedStr1 + password + fixedStr2);
    }
    
    public static void main(String args[])
    {
    	System.out.println(getEncryptPassword("123456"));
    }
}
