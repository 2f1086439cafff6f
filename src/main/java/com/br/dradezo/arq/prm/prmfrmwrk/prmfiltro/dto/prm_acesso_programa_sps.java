/*
 * Plain holder for two String values, funcao and programa, each set and read through its own
 * accessor pair and null until set.
 */
package com.br.dradezo.arq.prm.prmfrmwrk.prmfiltro.dto;

import com.br.dradezo.arq.glb.persistencia.standard.DTO;

@SuppressWarnings("serial")
public class prm_acesso_programa_sps implements DTO {
	private String funcao;
	private String programa;
	
	/**
	 * Returns the field name, not its value.
	 */
	public String getPrimeiroParametro(){	
		return "funcao";
	}	

	public void setFuncao(String funcao){
		this.funcao = funcao;
	}
	
	public String getFuncao(){
		return funcao;
	}
	
	public void setPrograma(String programa){
		this.programa = programa;
	}
	
	public String getPrograma(){
		return programa;
	}

}
