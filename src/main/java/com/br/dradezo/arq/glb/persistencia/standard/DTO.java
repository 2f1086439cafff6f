/*
 * Serializable parameter object that names which of its fields binds first.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import java.io.Serializable;

public interface DTO extends Serializable
{
	public String getPrimeiroParametro();
}
