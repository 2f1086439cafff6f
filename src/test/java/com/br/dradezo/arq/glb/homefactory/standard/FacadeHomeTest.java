/*
 * Binds one remote and one local home into the default naming context, as a container would. It
 * then checks that FacadeHome.getEjbHome resolves each lookup type, chosen by the second argument,
 * to those same objects. Bad configuration entries must fail with specific messages. The
 * assertions require the HomeIN and HomeOUT entries to resolve to the remote home and HomeLOC to
 * the local one.
 */
package com.br.dradezo.arq.glb.homefactory.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBMetaData;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;
import javax.naming.InitialContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FacadeHomeTest {

	static final HomeTeste HOME = new HomeTeste();
	/**
	 * A lambda works here because remove(Object) is the one abstract method of EJBLocalHome.
	 */
	static final EJBLocalHome LOCAL = chave -> { };

	/** Binds the homes as the EJB container would. */
	@BeforeAll
	static void container() throws Exception {
		InitialContext ctx = new InitialContext();
		try {
			ctx.createSubcontext("ejb");
		} catch (javax.naming.NameAlreadyBoundException e) {
			// bound by an earlier run in this JVM
		}
		// rebind replaces any object left from an earlier run, so assertSame compares against this
		// class's own instances.
		ctx.rebind("ejb/HomeTeste", HOME);
		ctx.rebind("ejb/HomeLocalTeste", LOCAL);
	}

	@Test
	void homeDeCadaTipoDeLookup() throws Exception {
		assertSame(HOME, FacadeHome.getEjbHome("tst", "HomeIN", HomeTeste.class));
		assertSame(HOME, FacadeHome.getEjbHome("tst", "HomeOUT", HomeTeste.class));
		// A local lookup needs no home class, so null is passed.
		assertSame(LOCAL, FacadeHome.getEjbHome("tst", "HomeLOC", null));
	}

	@Test
	void configuracaoRecusada() {
		assertEquals("Tipo de lookup desconhecido",
				assertThrows(BusinessException.class, () -> FacadeHome.getEjbHome("tst", "TipoErrado", HomeTeste.class)).getMessage());
		assertEquals("O nome jndi esta nulo ou vazio",
				assertThrows(BusinessException.class, () -> FacadeHome.getEjbHome("tst", "SemJndi", HomeTeste.class)).getMessage());
		assertEquals("ERRO - nome do servidor para a criacao do Bean nulo ou vazio",
				assertThrows(BusinessException.class, () -> FacadeHome.getEjbHome("tst", "SemUrl", HomeTeste.class)).getMessage());
		assertEquals("O tipo lockup esta nulo ou vazio",
				assertThrows(BusinessException.class, () -> FacadeHome.getEjbHome("tst", "Inexistente", HomeTeste.class)).getMessage());
	}

	/**
	 * An EJBHome whose methods do nothing; only its identity matters to the assertions.
	 */
	static class HomeTeste implements EJBHome {
		public void remove(Handle handle) {
		}

		public void remove(Object chave) {
		}

		public EJBMetaData getEJBMetaData() {
			return null;
		}

		public HomeHandle getHomeHandle() {
			return null;
		}
	}
}
