/*
 * Covers the XML utilities. CachedXML renders a RowSet as brcap4j and row elements, optionally
 * writing the same text to a file in ISO-8859-1. GetBRCAP4J_XML opens such a file and moves a
 * cursor over the elements named by setTagRow. SetBRCAP4J_XML takes its field names before open,
 * then builds rows with addNew, setField and update.
 */
package com.br.dradezo.arq.glb.util.xml.standard;

import static org.junit.jupiter.api.Assertions.*;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.br.dradezo.arq.Apoio.rowSet;

class XmlTest {

	/**
	 * JUnit supplies a fresh directory for each test and removes it afterwards.
	 */
	@TempDir
	File dir;

	/**
	 * Collapses whitespace between tags so that checks ignore indentation; endsWith in the tests
	 * skips whatever comes before the root element.
	 */
	static String semEspaco(String xml) {
		return xml.replaceAll(">\\s+<", "><").trim();
	}

	@Test
	void cachedXmlDeUmRowSet() throws Exception {
		String xml = new CachedXML().put(rowSet(new String[] {"id", "nome"}, new String[][] {{"1", "Ana"}, {"2", null}}));
		// A null column value is written as an empty element, here <nome/>.
		assertTrue(semEspaco(xml).endsWith("<brcap4j><row><id>1</id><nome>Ana</nome></row><row><id>2</id><nome/></row></brcap4j>"), xml);
	}

	@Test
	void cachedXmlDeRowSetVazioENulo() throws Exception {
		String xml = new CachedXML().put(rowSet(new String[] {"id"}, new String[0][]));
		// A set with no rows still yields one row holding an empty element for each column.
		assertTrue(semEspaco(xml).endsWith("<brcap4j><row><id/></row></brcap4j>"), xml);
		assertThrows(BusinessException.class, () -> new CachedXML().put(null));
	}

	@Test
	void cachedXmlGravaOArquivoELidoDeVoltaPorGetBRCAP4J() throws Exception {
		File f = new File(dir, "saida.xml");
		String xml = new CachedXML().put(rowSet(new String[] {"id", "nome"}, new String[][] {{"1", "José"}, {"2", null}, {"3", "Cid"}}), f.getPath());
		// José is not ASCII, so this also checks that the file is written in ISO-8859-1.
		assertEquals(xml, new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1));

		GetBRCAP4J_XML in = new GetBRCAP4J_XML();
		in.setArquivoXML(f.getPath());
		in.setTagRow("row");
		in.open();
		// nodeCount counts the row elements, which is 3 here, including the row whose nome is
		// empty.
		assertEquals(3, in.nodeCount());
		StringBuilder nomes = new StringBuilder();
		// next moves from before the first row; row 2's empty nome adds nothing, which gives
		// JoséCid.
		while (in.next())
			nomes.append(in.getTagValue("nome"));
		assertEquals("JoséCid", nomes.toString());
		// moveLast and moveFirst jump directly to the last and first rows after the loop has run
		// out.
		in.moveLast();
		assertEquals("3", in.getTagValue("id"));
		in.moveFirst();
		assertEquals("José", in.getTagValue("nome"));
		// A tag absent from the row gives null.
		assertNull(in.getTagValue("inexistente"));
	}

	@Test
	void getBRCAP4JSemArquivoOuSemTagRow() {
		GetBRCAP4J_XML in = new GetBRCAP4J_XML();
		in.setTagRow("row");
		// Neither open nor moving the cursor works without a file path.
		assertThrows(BusinessException.class, in::open);
		assertThrows(BusinessException.class, in::moveFirst);
	}

	@Test
	void setBRCAP4JLinhasCampoFaltandoECampoDesconhecido() throws Exception {
		SetBRCAP4J_XML x = new SetBRCAP4J_XML();
		x.setTagRaiz("raiz");
		x.setTagRow("linha");
		x.append("a");
		x.append("b");
		x.open();
		// Once open has run, no more fields can be declared.
		assertThrows(BusinessException.class, () -> x.append("c"));
		x.addNew();
		// Fields can be set in any order, and the output keeps the order in which they were set,
		// not the order in which they were declared.
		x.setField("b", "2");
		x.setField("a", "1");
		x.update();
		x.addNew();
		x.setField("a", "3");
		// update needs every declared field, addNew is refused while a row is pending, and an
		// undeclared field is refused; setting b then lets the row go through.
		assertThrows(BusinessException.class, x::update);
		assertThrows(BusinessException.class, x::addNew);
		assertThrows(BusinessException.class, () -> x.setField("c", "9"));
		x.setField("b", "4");
		x.update();
		assertTrue(semEspaco(x.criarStringXML()).endsWith("<raiz><linha><b>2</b><a>1</a></linha><linha><a>3</a><b>4</b></linha></raiz>"));
	}
}
