/*
 * Plain mutable holder for two Integer and five String values, each read and written through its
 * own getter and setter, with no validation, so every field starts as null.
 */
package com.br.dradezo.arq.prm.prmfrmwrk.prmfiltro.dto;

import com.br.dradezo.arq.glb.persistencia.standard.DTO;

@SuppressWarnings("serial")
public class Prm_servico_acesso_sistemas_sps implements DTO {
	/**
	 * Wrapper type, so operadora and canal can stay null when unset.
	 */
	private Integer operadora;
	private Integer canal;
	private String login;
	private String menu;
	private String grupo;
	private String servico;
	private String grupoBT;
	
	
	
	public void setOperadora(Integer operadora){
		this.operadora = operadora;
	}
	
	public Integer getOperadora(){
		return operadora;
	}
	
	public void setCanal(Integer canal){
		this.canal = canal;
	}
	
	public Integer getCanal(){
		return canal;
	}
	
	public void setLogin(String login){
		this.login = login;
	}
	
	public String getLogin(){
		return login;
	}
	
	public void setMenu(String menu){
		this.menu = menu;
	}
	
	public String getMenu(){
		return menu;
	}
	
	public void setGrupo(String grupo){
		this.grupo = grupo;
	}
	
	public String getGrupo(){
		return grupo;
	}
	
	/**
	 * Returns a fixed literal equal to the operadora field's name, whatever values the object
	 * holds.
	 */
	public String getPrimeiroParametro(){
		return "operadora";
	}


	public String getServico() {
		return servico;
	}


	public void setServico(String servico) {
		this.servico = servico;
	}


	public void setGrupoBT(String grupoBT) {
		this.grupoBT = grupoBT;
	}


	public String getGrupoBT() {
		return grupoBT;
	}
	
}
