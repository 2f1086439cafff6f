/*
 * Holds a single String login, null until set, behind a getter and setter.
 */
package com.br.dradezo.arq.prm.prmfrmwrk.prmfiltro.dto;

import com.br.dradezo.arq.glb.persistencia.standard.DTO;

@SuppressWarnings("serial")
public class prm_login_id_sps implements DTO {
	private String login;
	
	/**
	 * Returns the field's name, not its value.
	 */
	public String getPrimeiroParametro(){	
		return "login";
	}	

	public void setLogin(String login){
		this.login = login;
	}
	
	public String getLogin(){
		return login;
	}
}
