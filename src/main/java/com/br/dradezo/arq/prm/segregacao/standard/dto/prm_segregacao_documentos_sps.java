/*
 * Holds the login, transacao and funcao strings on top of AbstractDTO. The map constructor
 * forwards the row to the superclass, and the no-argument constructor passes null. Each accessor
 * below reads or writes one public field directly.
 */
package com.br.dradezo.arq.prm.segregacao.standard.dto;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

public class prm_segregacao_documentos_sps extends AbstractDTO {


	/**
	 * Public, so callers may assign these fields directly as well as through the setters below.
	 */
	public String login;
	public String transacao;
	public String funcao;


	public prm_segregacao_documentos_sps(Map rowData) throws Exception {
		super(rowData);
	}

	public prm_segregacao_documentos_sps() throws BusinessException {
		super (null);
	}

	/**
	 * Returns the name "login" itself rather than the login field's value.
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
