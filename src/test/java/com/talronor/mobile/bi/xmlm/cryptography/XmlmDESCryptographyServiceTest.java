package com.talronor.mobile.bi.xmlm.cryptography;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The password goes as Base64 of DES/CBC of its UTF-16BE bytes, in one line.
 */
public class XmlmDESCryptographyServiceTest
{
    @Test
    public void passwordEncryptsToOneLineOfBase64() throws Exception
    {
        XmlmCryptographyService service = XmlmCryptographyServiceFactory.getService();
        assertEquals("fkIoInc2ZsA=", service.encryptText(""));
        assertEquals("G9b7lzRpp02sPFcZ2q1PXaICDxxv32VW", service.encryptText("pass1234"));
        assertTrue(service.encryptText("a rather long password of forty chars!!!").matches("[A-Za-z0-9+/]{118}=="));
    }
}
