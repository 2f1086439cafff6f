/*
 * Checks that Log applies the level and appenders configured for module glb, writing both to the
 * console and to a file. It also checks that ConfigLog4j fails for a module with no configured
 * level.
 */
package com.br.dradezo.arq.glb.log.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class LogTest {

	@Test
	void nivelEAppendersDoLogConfig() throws Exception {
		// log_config.properties: glb_LEVEL=WARN, glb_APPENDER=CF
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// System.out is replaced with a buffer to capture the console appender, and restored in
		// finally even if logging throws.
		System.setOut(new PrintStream(console, true));
		try {
			Log log = new Log("glb", LogTest.class);
			log.setInfo("info-abaixo-do-nivel", "teste");
			log.setWarn("warn-no-nivel", "teste");
			log.setError("error-acima-do-nivel", "teste");
		} finally {
			System.setOut(out);
		}
		// The file appender's output is read from this fixed path, and it must pass the same
		// checks as the console.
		String arquivo = new String(Files.readAllBytes(Paths.get("C:/Sistemas/_log/glb_log.txt")));
		for (String saida : new String[] {console.toString(), arquivo}) {
			assertTrue(saida.contains(" GLB teste - warn-no-nivel"), saida);
			assertTrue(saida.contains("error-acima-do-nivel"), saida);
			assertFalse(saida.contains("info-abaixo-do-nivel"), saida);
		}
	}

	@Test
	void moduloForaDoLogConfigEErro() {
		ConfigLog4j cnf = new ConfigLog4j();
		cnf.setLogger(org.apache.log4j.Logger.getLogger("sem-modulo"));
		cnf.setModulo("xyz");
		// The message shows that the level looked up for xyz was null.
		assertEquals("level = null", assertThrows(LogException.class, cnf::execute).getMessage());
	}
}
