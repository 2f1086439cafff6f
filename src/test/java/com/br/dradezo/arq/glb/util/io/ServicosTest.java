package com.br.dradezo.arq.glb.util.io;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class ServicosTest {

	@Test
	void diretorioDeUmaChave() throws Exception {
		Apoio.sql("infradb", "DELETE FROM arq_diretorio WHERE chave IN ('TESTE_DIR', 'TESTE_NADA')",
				"INSERT INTO arq_diretorio VALUES ('TESTE_DIR', '/dados/entrada/')");
		assertEquals("/dados/entrada/", ServicoDeDiretorio.getDiretorio("TESTE_DIR"));
		assertNull(ServicoDeDiretorio.getDiretorio("TESTE_NADA"));
	}

	@Test
	void arquivoProcessadoGravadoEArgumentoVazioRecusado() throws Exception {
		Apoio.sql("infradb", "DELETE FROM arq_arquivo_processados WHERE chave = 'TESTE_ARQ'");
		ServicoDeArquivo.setArquivo("TESTE_ARQ", "remessa.txt", "ana");
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost:5432/infradb", "brcap4j", "brcap4j");
				ResultSet rs = c.createStatement().executeQuery("SELECT arquivo, usuario FROM arq_arquivo_processados WHERE chave = 'TESTE_ARQ'")) {
			assertTrue(rs.next());
			assertEquals("remessa.txt ana", rs.getString(1) + " " + rs.getString(2));
			assertFalse(rs.next());
		}
		BusinessException e = assertThrows(BusinessException.class, () -> ServicoDeArquivo.setArquivo("TESTE_ARQ", "", "ana"));
		assertEquals("O argumento arquivo é obrigatorio", e.getMensagemSistema());
	}
}
