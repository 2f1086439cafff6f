/*
 * Bundles seven values as an AbstractDTO subclass: five strings (login, transacao, documento,
 * funcao, observacoes) and two Integers (id_segregacao_documento, status). The map constructor
 * forwards a row map to the superclass, and the no-argument constructor passes null. Each getter
 * and setter reads or writes the matching public field directly.
 */
package com.br.dradezo.arq.prm.segregacao.standard.dto;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

public class prm_segregacao_realiza_etapa_spi extends AbstractDTO {


	public String login;
	public String transacao;
	/**
	 * Boxed Integer rather than int, so the value may be null when never set.
	 */
	public Integer id_segregacao_documento;
	public String documento;
	public String funcao;
	public Integer status;
	public String observacoes;


	public prm_segregacao_realiza_etapa_spi(Map rowData) throws Exception {
		super(rowData);
	}

	/**
	 * Passes null to the superclass in place of a row map; this constructor declares only
	 * BusinessException.
	 */
	public prm_segregacao_realiza_etapa_spi() throws BusinessException {
		super (null);
	}

	/**
	 * Returns the literal field name "login", not the value held in that field.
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
	 * @param id_segregacao_documento
	 * 
	 */
	public void setId_segregacao_documento(Integer id_segregacao_documento) {
		this.id_segregacao_documento = id_segregacao_documento;
	}
	/**
	 * @return Integer
	 */
	public Integer getId_segregacao_documento() {
		return id_segregacao_documento;
	}

	/**
	 * @param documento
	 * 
	 */
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	/**
	 * @return String
	 */
	public String getDocumento() {
		return documento;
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

	/**
	 * @param observacoes
	 * 
	 */
	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}
	/**
	 * @return String
	 */
	public String getObservacoes() {
		return observacoes;
	}

	/**
	 * @param status
	 * 
	 */
	public void setStatus(Integer status) {
		// Stores whatever Integer is given, null included, with no range check.
		this.status = status;
	}
	/**
	 * @return Integer
	 */
	public Integer getStatus() {
		return status;
	}



}
