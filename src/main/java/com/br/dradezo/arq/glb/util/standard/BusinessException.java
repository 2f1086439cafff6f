/*
 * Checked exception that carries a mensagemSistema apart from the standard message, so a wrapped
 * error keeps its system text through several layers.
 */
package com.br.dradezo.arq.glb.util.standard;


public class BusinessException extends Exception {

	private String mensagemSistema;
	
	/**
	 * Leaves mensagemSistema null.
	 */
	public BusinessException() {
		super("Erro ocorrido na camada de negocio dos dados");
	}

	public BusinessException(String mensagem) {
		super(mensagem);
		this.setMensagemSistema(mensagem);
	}

	/**
	 * Wrapping a BusinessException or ViewException copies its mensagemSistema, and any other
	 * throwable contributes its getMessage text.
	 */
	public BusinessException(Throwable e) {
		super(e);
		if (e instanceof BusinessException) {
			this.setMensagemSistema(((BusinessException)e).getMensagemSistema());
		} else if (e instanceof ViewException) {
			this.setMensagemSistema(((ViewException)e).getMensagemSistema());
		} else {
			this.setMensagemSistema(e.getMessage());
		}
	}

	public BusinessException(String mensagem, Throwable e) {
		super(mensagem, e);
		this.setMensagemSistema(mensagem);
	}

	public BusinessException(String mensagemUsuario, String mensagemSistema) {
		super(mensagemUsuario);
		this.setMensagemSistema(mensagemSistema);
	}
	
	/**
	 * Argument order here is system message then user message, the reverse of the two-string
	 * constructor.
	 */
	public BusinessException(String mensagemSistema, String mensagemUsuario, Throwable e) {
		super(mensagemUsuario, e);
		this.setMensagemSistema(mensagemSistema);
	}
	
	public String getMensagemSistema() {
		return mensagemSistema;
	}

	public void setMensagemSistema(String mensagemSistema) {
		this.mensagemSistema = mensagemSistema;
	}

}
