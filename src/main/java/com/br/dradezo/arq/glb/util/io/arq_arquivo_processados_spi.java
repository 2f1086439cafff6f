/*
 * DTO carrying chave, arquivo and usuario for the insert that ServicoDeArquivo runs; the
 * constructor hands the parameter map to AbstractDTO, and getPrimeiroParametro names chave.
 */
package com.br.dradezo.arq.glb.util.io;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

public class arq_arquivo_processados_spi extends AbstractDTO{
	
	private String chave;
	private String arquivo;
	private String usuario;

	public arq_arquivo_processados_spi(Map parametros) throws BusinessException { 
		super(parametros);	
	}
	
	public String getPrimeiroParametro() {
		return "chave";
	}

	public String getArquivo() {
		return arquivo;
	}	
	public String getChave() {
		return chave;
	}	
	public String getUsuario(){
		return usuario;
	}
	
	/**
	 * Each setter rejects null by reporting the field name and a message to validaParametros, then
	 * returns with the field left unchanged; empty strings are accepted.
	 */
	public void setArquivo(String arquivo) {
		if (arquivo == null) {
			this.validaParametros("arquivo", "O campo não pode ser nulo");
			return;
		}
		this.arquivo = arquivo;
	}
	
	public void setChave(String chave) {
		if (chave == null) {
			this.validaParametros("chave", "O campo não pode ser nulo.");
			return;
		}
		this.chave = chave;
	}

	public void setUsuario(String usuario){
		if (usuario == null) {
			this.validaParametros("usuario","O campo não pode ser nulo");
			return;
		}
		this.usuario = usuario;
	}
}
