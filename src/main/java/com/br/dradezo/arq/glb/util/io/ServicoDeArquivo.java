/*
 * Records a processed file: setArquivo checks its three arguments and copies them into a map under
 * the keys chave, arquivo and usuario. It wraps that map in an arq_arquivo_processados_spi DTO and
 * hands it to MyData.setData for insertion.
 */
package com.br.dradezo.arq.glb.util.io;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.CatalogoGlobal;

import java.util.HashMap;


public class ServicoDeArquivo {

	public static void setArquivo(String chave,String arquivo,String usuario) throws BusinessException {	
		String CST_METODO="setArquivo";	
		Log log = new Log(CatalogoGlobal.CST_MODULO_GLOBAL,ServicoDeArquivo.class);
		try{
			HashMap hm = new HashMap();
			Integer ret = null;
					// Checks run in the order chave, arquivo, usuario, and the first null or empty
					// one stops the call.
					if((chave==null)||chave.equals("")) {
						throw new BusinessException("O argumento chave é obrigatorio");
					}
					if((arquivo==null)||arquivo.equals("")) {
						throw new BusinessException("O argumento arquivo é obrigatorio");
					}
					if((usuario==null)||usuario.equals("")) {
						throw new BusinessException("O argumento usuario é obrigatorio");
					}
				hm.put("chave",chave);
				hm.put("arquivo",arquivo);
				hm.put("usuario",usuario);
				log.setDebug(("Chave - ").concat(chave),CST_METODO);
				log.setDebug(("Arquivo - ").concat(arquivo),CST_METODO);
			arq_arquivo_processados_spi dto = new arq_arquivo_processados_spi(hm);
			MyData md = new MyData();
			ret = md.setData(dto);
				log.setDebug(("Valor de retorno para o setArquivo - ").concat(String.valueOf(ret)),CST_METODO);
		}catch(Exception e){
				// Validation errors thrown above also land here, and rewrapping keeps their text
				// as mensagemSistema, so the caller still sees, for example, the chave message.
				log.setError(e.getMessage(),CST_METODO);
			throw new BusinessException(e);
		}
	}
}
