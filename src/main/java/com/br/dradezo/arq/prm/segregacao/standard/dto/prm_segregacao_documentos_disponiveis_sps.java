/*
 * Carries the login, transacao and funcao strings as an AbstractDTO subclass. It is built either
 * from a row map handed straight to the superclass constructor, or through the no-argument
 * constructor, which passes null instead. The getters and setters then read and write the same
 * public fields.
 */
package com.br.dradezo.arq.prm.segregacao.standard.dto;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

public class prm_segregacao_documentos_disponiveis_sps extends AbstractDTO {


	public String login;
	public String transacao;
	public String funcao;


	public prm_segregacao_documentos_disponiveis_sps(Map rowData) throws Exception {
		super(rowData);
	}

	public prm_segregacao_documentos_disponiveis_sps() throws BusinessException {
		super (null);
	}

	/**
	 * Returns the literal field name "login" as a string, not the value held in that field.
	 */
	public  String getPrimeiroParametro() {
		return "login";
	}




	// getting and setting variables


	/**
	 * @param login
	 * 
	 */
	public void setLogin(String login) {
		this.login = login;
	}
	/**
	 * @return String
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param transacao
	 * 
	 */
	public void setTransacao(String transacao) {
		this.transacao = transacao;
	}
	/**
	 * @return String
	 */
	public String getTransacao() {
		return transacao;
	}

	/**
	 * @param funcao
	 * 
	 */
	public void setFuncao(String funcao) {
		this.funcao = funcao;
	}
	/**
	 * @return String
	 */
	public String getFuncao() {
		return funcao;
	}



}
