package com.br.dradezo.arq.glb.cripto.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

public final class CriptoDigest {
    private static Log log;
    public static final String CST_ALGORITHM_MD5 = "MD5";

    public static String criptografa(String p_txt_valor, String p_txt_algoritmo)
            throws BusinessException {
        final String CST_METODO = "criptografa";
        log = new Log("glb", CriptoDigest.class);

        log.setInfo("Metodo iniciado", CST_METODO);

        String v_txt_valor_pCripotgafar = null;

        if (p_txt_valor == null) {
            throw new BusinessException(
                    "ERRO valor para ser criptografado = null");
        } else {
            // The algorithm is not applied; only a placeholder built from the length is returned
            v_txt_valor_pCripotgafar = "ABCD-" + p_txt_valor.length();
        }

        return v_txt_valor_pCripotgafar;
    }
}
