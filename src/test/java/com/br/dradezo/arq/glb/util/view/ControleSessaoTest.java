/*
 * Tests ControleSessao's session attributes, kept in the brcap4j sessao table. A value is stored
 * once per session and key, and storing the same value again is accepted. A different value for
 * that key, or a blank session id, key or value, is refused without touching the table. A calling
 * method that is not listed is refused on reads and writes alike.
 */
package com.br.dradezo.arq.glb.util.view;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import org.junit.jupiter.api.Test;

class ControleSessaoTest {

	/** The tests' class.properties lists definirEObter and erro as callers. */
	@Test
	void definirEObter() throws Exception {
		Apoio.sql("brcap4j", "DELETE FROM sessao WHERE idsessao = 'S-TESTE'");
		ControleSessao cs = new ControleSessao();
		cs.setAtributo("S-TESTE", "cor", "azul");
		// Repeating the same value is accepted, and the count below shows that it adds no second
		// row.
		cs.setAtributo("S-TESTE", "cor", "azul");
		assertEquals("azul", cs.getAtributo("S-TESTE", "cor"));
		assertNull(cs.getAtributo("S-TESTE", "tamanho"));
		assertEquals("1", Apoio.consulta("brcap4j", "SELECT count(*) FROM sessao WHERE idsessao = 'S-TESTE'"));
		// A conflicting value is refused, not overwritten, and the message names both values.
		assertEquals("Inconsistencia nos valores de sessao - verde != azul", erro("S-TESTE", "cor", "verde"));
		// A session id of only spaces counts as empty.
		assertEquals("O atributo idsessao está sem conteudo. Este atributo é obrigatorio", erro(" ", "cor", "azul"));
		assertEquals("O atributo chave está sem conteudo. Este atributo é obrigatorio", erro("S-TESTE", null, "azul"));
		assertEquals("O atributo valor esta sem conteudo. Este atributo é obrigatorio", erro("S-TESTE", "cor", ""));
		// Still one row, so none of the refused calls wrote anything.
		assertEquals("1", Apoio.consulta("brcap4j", "SELECT count(*) FROM sessao WHERE idsessao = 'S-TESTE'"));
	}

	/**
	 * This method is not among the listed callers, so reads and writes both fail.
	 */
	@Test
	void chamadorForaDoClassPropertiesRecusado() throws Exception {
		ControleSessao cs = new ControleSessao();
		BusinessException e = assertThrows(BusinessException.class, () -> cs.getAtributo("S-TESTE", "cor"));
		assertEquals("Classe chamadora invalida para o controle de sessao", e.getMessage());
		assertThrows(BusinessException.class, () -> cs.setAtributo("S-TESTE", "cor", "azul"));
	}

	/**
	 * Returns the refusal message, or null if the call succeeded; this helper is itself a caller
	 * checked by ControleSessao, so renaming it would get its calls refused.
	 */
	private static String erro(String idSessao, String chave, String valor) {
		try {
			new ControleSessao().setAtributo(idSessao, chave, valor);
			return null;
		} catch (BusinessException e) {
			return e.getMessage();
		}
	}
}
