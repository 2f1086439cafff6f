/*
 * Checks that CriptoDigest returns a lowercase hexadecimal digest of a known input under two
 * algorithms. It also checks that an unknown algorithm and a null value both fail with
 * BusinessException, the latter with a fixed message.
 */
package com.br.dradezo.arq.glb.cripto.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import org.junit.jupiter.api.Test;

class CriptoDigestTest {

	@Test
	void digestEmHexadecimal() throws Exception {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CriptoDigest.criptografa("abc", CriptoDigest.CST_ALGORITHM_MD5));
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CriptoDigest.criptografa("abc", "SHA-1"));
	}

	@Test
	void algoritmoDesconhecidoEValorNulo() {
		assertThrows(BusinessException.class, () -> CriptoDigest.criptografa("abc", "XYZ-9"));
		BusinessException e = assertThrows(BusinessException.class, () -> CriptoDigest.criptografa(null, "MD5"));
		assertEquals("ERRO valor para ser criptografado = null", e.getMessage());
	}
}
