package com.br.dradezo.arq.prm.segregacao.standard.dto;

import com.br.dradezo.arq.glb.persistencia.standard.AbstractDTO;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.util.Map;

/**
 * Unlike the sibling DTOs, these fields are private, so code outside this class reaches them only
 * through the accessors below.
 */
public class prm_segregacao_inicia_processo_spi extends AbstractDTO {

	private String login;
	private String transacao;
	private String documento;
	private String observacao;
	private String usuario;

	//constructor
	public prm_segregacao_inicia_processo_spi() throws BusinessException {
		// Passes null rather than a row map. No field is assigned in this class, so values come
		// from the setters.
		super (null);
	}
	//constructor
	public prm_segregacao_inicia_processo_spi (Map rowData) throws Exception{
		super(rowData);
	}

	public  String getPrimeiroParametro() {
		// Kept equal to the login field's name; change both together if either is renamed.
		return "login";
	}

	/**
	 * @param login param login
	 * 
	 */
	public void setLogin(String login) {
		this.login = login;
	}
	/**
	 * @return String
	 */
	public String getLogin() {
		return this.login;
	}
	/**
	 * @param transacao param transacao
	 * 
	 */
	public void setTransacao(String transacao) {
		this.transacao = transacao;
	}
	/**
	 * @return String
	 */
	public String getTransacao() {
		return this.transacao;
	}
	/**
	 * @param documento param documento
	 * 
	 */
	public void setDocumento(String documento) {
		this.documento = documento;
	}
	/**
	 * @return String
	 */
	public String getDocumento() {
		return this.documento;
	}
	/**
	 * @param observacao param observacao
	 * 
	 */
	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}
	/**
	 * @return String
	 */
	public String getObservacao() {
		return this.observacao;
	}
	/**
	 * @param usuario param usuario
	 * 
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
	/**
	 * @return String
	 */
	public String getUsuario() {
		return this.usuario;
	}

}
