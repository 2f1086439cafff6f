/*
 * DTO holding the chave used by the directory select; the parameter map goes to AbstractDTO, and
 * getPrimeiroParametro names chave.
 */
package com.br.dradezo.arq.glb.util.io;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

public class arq_diretorio_sps extends AbstractDTO{
	
	private String chave;

	public arq_diretorio_sps(Map parametros) throws BusinessException { 
		super(parametros);	
	}
	
	public String getPrimeiroParametro() {
		return "chave";
	}

	public String getChave() {
		return chave;
	}
	
	/**
	 * A null chave goes to validaParametros and is not stored.
	 */
	public void setChave(String chave) {
		if (chave == null) {
			this.validaParametros("chave", "Campo não pode ser nulo");
			return;
		}
		this.chave = chave;
	}
}
