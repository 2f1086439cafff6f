/*
 * Hashes a string with a JDK MessageDigest algorithm chosen by name and returns the digest as
 * lower-case hex, two characters per byte. A null value and an unknown algorithm name both surface
 * as BusinessException.
 */
package com.br.dradezo.arq.glb.cripto.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class CriptoDigest {
    private static Log log;
    public static final String CST_ALGORITHM_MD5 = "MD5";

    public static String criptografa(String p_txt_valor, String p_txt_algoritmo)
            throws BusinessException {
        final String CST_METODO = "criptografa";
        // The shared static logger is replaced with a new Log on every call.
        log = new Log("glb", CriptoDigest.class);

        log.setInfo("Metodo iniciado", CST_METODO);

        String v_txt_valor_criptografado = null;

        if (p_txt_valor == null) {
            throw new BusinessException(
                    "ERRO valor para ser criptografado = null");
        } else {
            // Digest of the value's UTF-8 bytes, as lower-case hexadecimal text
            try {
                byte[] digest = MessageDigest.getInstance(p_txt_algoritmo).digest(p_txt_valor.getBytes(StandardCharsets.UTF_8));
                StringBuffer sb = new StringBuffer();
                // OR-ing 0x100 forces three hex digits so dropping the first keeps leading zeros,
                // e.g. byte 0x0a gives "10a" then "0a".
                for (int i = 0; i < digest.length; i++)
                    sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
                v_txt_valor_criptografado = sb.toString();
            } catch (NoSuchAlgorithmException e) {
                // Reached when the name has no provider, such as a misspelled algorithm.
                throw new BusinessException(e);
            }
        }

        return v_txt_valor_criptografado;
    }
}
