/*
 * Checks that Validador accepts a CNPJ with or without punctuation and refuses a wrong check digit
 * or a wrong length.
 */
package com.br.dradezo.arq.glb.util.standard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ValidadorTest {

	@Test
	void cnpjValidoComESemPontuacao() throws Exception {
		Validador v = new Validador();
		v.validaCNPJ("11.222.333/0001-81");
		v.validaCNPJ("11222333000181");
	}

	@Test
	void cnpjComDigitoErradoOuTamanhoErrado() {
		Validador v = new Validador();
		// Only the last check digit differs from the valid number above, which is enough to get
		// "CNPJ INVALIDO".
		BusinessException e = assertThrows(BusinessException.class, () -> v.validaCNPJ("11.222.333/0001-82"));
		assertEquals("CNPJ INVALIDO", e.getMessage());
		// Thirteen and fifteen digits are both refused.
		assertThrows(BusinessException.class, () -> v.validaCNPJ("1122233300018"));
		assertThrows(BusinessException.class, () -> v.validaCNPJ("112223330001811"));
	}
}
