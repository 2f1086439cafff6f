/*
 * Looks up a directory by key: getDiretorio puts the key into an arq_diretorio_sps DTO, runs it
 * through MyData.getData and reads the diretorio column of the returned rows. SQL and other
 * failures are logged and rethrown as BusinessException.
 */
package com.br.dradezo.arq.glb.util.io;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;
import com.br.dradezo.arq.glb.util.standard.CatalogoGlobal;

import java.sql.SQLException;
import java.util.HashMap;

import javax.sql.RowSet;


public class ServicoDeDiretorio {

	public static String getDiretorio(String key) throws BusinessException {	
		String CST_METODO="getDiretorio";	
		Log log = new Log(CatalogoGlobal.CST_MODULO_GLOBAL,ServicoDeDiretorio.class);
		try{
			log.setInfo(CatalogoGlobal.CST_MENSAGEM_METODOINI,CST_METODO);
				String dir = null;
				RowSet rs = null;
			HashMap hm = new HashMap();	
			hm.put("chave",key);	
			arq_diretorio_sps odto = new arq_diretorio_sps(hm);
				log.setDebug("Dto arq_diretorio_sps criado",CST_METODO);		
			MyData md = new MyData();
			rs = md.getData(odto);
				log.setDebug("Obtendo o retorno da consulta do metodo ",CST_METODO);
			// Every row overwrites dir, so with two rows the second one's value is returned, and
			// with no rows the result is null.
			while(rs.next())				
			dir = rs.getString("diretorio");
				log.setDebug(("Serviço de DIRETORIO recuperado = ").concat(String.valueOf(dir)),CST_METODO);	
		return dir;
		}catch(SQLException e){
				log.setError(e.getMessage(),CST_METODO);
			throw new BusinessException(e);
		}catch(Exception e){
				log.setError(e.getMessage(),CST_METODO);
			throw new BusinessException(e);
		}
	}
}
