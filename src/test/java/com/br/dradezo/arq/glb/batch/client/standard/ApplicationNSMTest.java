/*
 * Runs Application in a separate JVM for process 9401 against a stub BatchCT server. It then
 * checks that the processamento row ended as FINALIZADO with its parameter, and that nsm.log holds
 * the success notice.
 */
package com.br.dradezo.arq.glb.batch.client.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.Apoio;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import stubs.batch.BatchCT;

class ApplicationNSMTest {

	/** Application ends the JVM when the run ends, so it runs in a process of its own. */
	@Test
	void execucaoExclusivaAteOAvisoAoNsm() throws Exception {
		int porta;
		// Binding port 0 and closing the socket at once yields a free port number for the stub
		// server to take.
		try (ServerSocket s = new ServerSocket(0)) {
			porta = s.getLocalPort();
		}
		BatchCT.main(new String[] {String.valueOf(porta)});
		Apoio.processo(9401, "http://localhost:" + porta + "/BatchCT");
		File nsm = new File("nsm.log");
		// Deleted first so that a file left by an earlier run cannot satisfy the last assertion.
		nsm.delete();

		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.sql.rowset/com.sun.rowset=ALL-UNNAMED",
				"-cp", System.getProperty("java.class.path"), Application.class.getName(), "NSM", "9401", "valor");
		// Putting stubs/bin at the front of PATH makes the child find the stub commands there
		// first.
		pb.environment().put("PATH", new File(System.getProperty("basedir"), "stubs/bin") + File.pathSeparator + System.getenv("PATH"));
		pb.inheritIO();
		Process app = pb.start();
		assertTrue(app.waitFor(60, TimeUnit.SECONDS));

		assertEquals("FINALIZADO valor", Apoio.consulta("brcap4j", "SELECT status || ' ' || parametro FROM processamento WHERE idprocesso = 9401"));
		// The file is polled up to 50 times at 100 ms, about five seconds, before it is read.
		for (int i = 0; i < 50 && !nsm.exists(); i++)
			Thread.sleep(100);
		assertTrue(Files.readString(nsm.toPath()).contains("mensagemNSM.vbs 0 \"PROCESSO BATCH FINALIZADO COM SUCESSO\""));
	}
}
