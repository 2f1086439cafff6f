package com.br.dradezo.arq.prm.prmfrmwrk.util;

/**
 * STAND-IN for the permission framework's credential check (a sign-in service that is not part of
 * this project). It answers 2 ("no credential received") when no credential arrives and 1 ("access
 * granted") for any other credential, as ValidaCrecencial reads those codes.
 */
public class Identificador {

	public int validaAcessoPrograma(Object credencial, String funcionalidade) {
		return credencial == null ? 2 : 1;
	}
}
