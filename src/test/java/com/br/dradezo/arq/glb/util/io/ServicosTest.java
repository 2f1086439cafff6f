/*
 * Tests the directory lookup and the processed-file record against the infradb tables, seeding and
 * clearing them through Apoio.sql before each check.
 */
package com.br.dradezo.arq.glb.util.io;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import org.junit.jupiter.api.Test;

class ServicosTest {

	@Test
	void diretorioDeUmaChave() throws Exception {
		Apoio.sql("infradb", "DELETE FROM arq_diretorio WHERE chave IN ('TESTE_DIR', 'TESTE_NADA')",
				"INSERT INTO arq_diretorio VALUES ('TESTE_DIR', '/dados/entrada/')");
		assertEquals("/dados/entrada/", ServicoDeDiretorio.getDiretorio("TESTE_DIR"));
		// This key was deleted just above and has no row, so the lookup gives null rather than an
		// exception.
		assertNull(ServicoDeDiretorio.getDiretorio("TESTE_NADA"));
	}

	@Test
	void arquivoProcessadoGravadoEArgumentoVazioRecusado() throws Exception {
		Apoio.sql("infradb", "DELETE FROM arq_arquivo_processados WHERE chave = 'TESTE_ARQ'");
		ServicoDeArquivo.setArquivo("TESTE_ARQ", "remessa.txt", "ana");
		// string_agg joins every row for the key, so the single value "remessa.txt ana" proves
		// exactly one row holding the file name and the user.
		assertEquals("remessa.txt ana", Apoio.consulta("infradb", "SELECT string_agg(arquivo || ' ' || usuario, ';') FROM arq_arquivo_processados WHERE chave = 'TESTE_ARQ'"));
		// An empty file name is refused, and the reason is read from getMensagemSistema, not
		// getMessage.
		BusinessException e = assertThrows(BusinessException.class, () -> ServicoDeArquivo.setArquivo("TESTE_ARQ", "", "ana"));
		assertEquals("O argumento arquivo é obrigatorio", e.getMensagemSistema());
	}
}
