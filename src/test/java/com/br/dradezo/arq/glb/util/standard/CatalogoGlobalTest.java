/*
 * Checks that a module code is matched despite padding and in either case, that an unknown code
 * gives null, and that the JNDI map is keyed by constant name.
 */
package com.br.dradezo.arq.glb.util.standard;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CatalogoGlobalTest {

	@Test
	void constanteDoModuloEJndi() {
		assertEquals("CST_MODULO_GLOBAL", CatalogoGlobal.getConstanteModulo(" GLB "));
		assertEquals("CST_MODULO_ATENDIMENTO", CatalogoGlobal.getConstanteModulo("grc"));
		assertNull(CatalogoGlobal.getConstanteModulo("xyz"));
		assertEquals(CatalogoGlobal.CST_JNDI_INFRADB, CatalogoGlobal.getJndi().get("CST_JNDI_INFRADB"));
		// The mail entry holds the full java:comp/env form of its name.
		assertEquals("java:comp/env/mail/brcap4j", CatalogoGlobal.getJndi().get("CST_JNDI_MAIL_BRCAP4J"));
	}
}
