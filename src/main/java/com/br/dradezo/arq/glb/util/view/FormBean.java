/*
 * Carries one request's data from AbstractServletCT into the handler method and its results back
 * out: the handler reads entrada, parametros and atributos, and sair reads saida, lista,
 * mensagemSucesso and the attributes.
 */
package com.br.dradezo.arq.glb.util.view;

import java.util.Map;

import javax.sql.RowSet;

public class FormBean {
	
	private String 
		entrada,
		saida;
	private RowSet
		lista;
	private Map
		atributos,
		parametros;
	private Object
		credencial;
	private String
		usuario;
	/**
	 * Starts empty instead of null, so a handler that never sets it gets no success envelope in
	 * sair.
	 */
	private String 
		mensagemSucesso = "";	

	public Object getCredencial() {
		return credencial;
	}

	public void setCredencial(Object credencial) {
		this.credencial = credencial;
	}

	public String getEntrada() {
		return entrada;
	}
	
	public void setEntrada(String entrada) {
		this.entrada = entrada;
	}

	public Map getAtributos() {
		return atributos;
	}

	public void setAtributos(Map atributos) {
		this.atributos = atributos;
	}

	public void putAtributo(Object key, Object value) {
		// Needs setAtributos to have been called first; doPost does this before any handler runs.
		this.atributos.put(key, value);
	}
	
	public void putParametro(Object key, String value) {
		this.parametros.put(key, value);
	}

	public Object getAtributo(Object key) {
		return this.atributos.get(key);
	}

	/**
	 * A multi-valued parameter is stored as a String array, and this returns only its first value,
	 * while getParametroValores returns them all and wraps a single value in a one-element array.
	 * A missing key gives null in both.
	 */
	public String getParametro(Object key) {
		Object o = this.parametros.get(key);
		if (o == null) return null;
		if (o instanceof String []) return ((String []) o)[0];
		else return o.toString();
	}
	
	public String[] getParametroValores(Object key) {
		Object o = this.parametros.get(key);
		String [] parametroArray = null;
		if (o != null) {
			if (o instanceof String [])
				parametroArray = (String []) o;
			else {
				parametroArray = new String[1];
				parametroArray[0] = o.toString(); 
			}
		} 
		return parametroArray;
	}

	public String getSaida() {
		return this.saida;
	}

	public void setSaida(String saida) {
		this.saida = saida;
	}

	public String getUsuario() {
		return this.usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public RowSet getLista() {
		return lista;
	}

	public void setLista(RowSet lista) {
		this.lista = lista;
	}

	public Map getParametros() {
		return parametros;
	}

	public void setParametros(Map parametros) {
		this.parametros = parametros;
	}

	/**
	 * @return the mensagemSucesso
	 */
	public String getMensagemSucesso() {
		return mensagemSucesso;
	}

	/**
	 * @param mensagemSucesso the mensagemSucesso to set
	 */
	public void setMensagemSucesso(String mensagemSucesso) {
		this.mensagemSucesso = mensagemSucesso;
	}
		
}
