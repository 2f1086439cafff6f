/*
 * Checked exception for the presentation layer that keeps a system message beside the normal
 * exception message; constructors set it from their text argument or, when wrapping, copy it from
 * the cause.
 */
package com.br.dradezo.arq.glb.util.standard;

/**
 * Excecao da camada de apresentacao.
 */
public class ViewException extends Exception {

	private String mensagemSistema;
	
	/**
	 * Leaves the system message null; only the fixed default text is set.
	 */
	public ViewException() {
		super("Erro ocorrido na camada de apresentação dos dados");
	}
	
	public ViewException(String s) {
		super(s);
		setMensagemSistema(s);
	}
	
	public ViewException(Throwable cause) {
		super(cause);
		// BusinessException and ViewException causes pass on their own system message; any other
		// cause supplies its getMessage text.
		if(cause instanceof BusinessException){
			setMensagemSistema(((BusinessException)cause).getMensagemSistema());
		}else if(cause instanceof ViewException){
			setMensagemSistema(((ViewException)cause).getMensagemSistema());
		}else{
			setMensagemSistema(cause.getMessage());
		}
		
	}

	public ViewException(String message, Throwable cause) {
		super(message, cause);
		setMensagemSistema(message);
	}
	
	/**
	 * Lets the shown message and the system message differ.
	 */
	public ViewException(String message, String mensagemSistema) {
		super(message);
		setMensagemSistema(mensagemSistema);
	}
	
	public ViewException(String message, String mensagemSistema, Throwable cause) {
		super(message, cause);
			setMensagemSistema(mensagemSistema);
	}

	/**
	 * @return mensagemSistema
	 */
	public String getMensagemSistema() {
		return mensagemSistema;
	}

	/**
	 * @param mensagemSistema to mensagemSistema to set
	 */
	public void setMensagemSistema(String mensagemSistema) {
		this.mensagemSistema = mensagemSistema;
	}

	
	
}
