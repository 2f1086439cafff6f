/*
 * Tests Global's conversions: dd/MM/yyyy dates with and without HH:mm:ss time, numbers with a dot
 * for thousands and a comma for decimals, and its character-removal helpers. It also tests the
 * caller name that getChamador reports.
 */
package com.br.dradezo.arq.glb.util.standard;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class GlobalTest {

	@Test
	void datasEmDdMmYyyyNosDoisSentidosEEstritas() throws Exception {
		Date d = Global.converteData("05/03/2010");
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		assertEquals(2010, c.get(Calendar.YEAR));
		assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
		// Formatting the parsed date gives back the same text, with the zero padding kept.
		assertEquals("05/03/2010", Global.converteData(d));
		// Parsing is strict: day 32 is refused instead of rolling over into February, and the ISO
		// order is refused too.
		assertThrows(BusinessException.class, () -> Global.converteData("32/01/2010"));
		assertThrows(BusinessException.class, () -> Global.converteData("2010-03-05"));
	}

	@Test
	void dataEHoraNosDoisSentidosEEstritas() throws Exception {
		Date d = Global.converteDataTime("05/03/2010 14:30:15");
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		assertEquals(14, c.get(Calendar.HOUR_OF_DAY));
		assertEquals(15, c.get(Calendar.SECOND));
		String agora = Global.todayTimeAsString();
		// The current time must match the pattern that converteDataTime reads, as the next line
		// shows by parsing it back.
		assertTrue(agora.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"), agora);
		assertNotNull(Global.converteDataTime(agora));
		// Hour 25 is refused rather than carried into the next day.
		assertThrows(BusinessException.class, () -> Global.converteDataTime("05/03/2010 25:00:00"));
	}

	@Test
	void numerosNoFormato1234v56() throws Exception {
		assertEquals(1234567.89, Global.converteValorNumerico("1.234.567,89"), 0.0001);
		// Output always has two decimals, so 1234.5 is padded to 1.234,50 on the next line.
		assertEquals("1.234,56", Global.converteValorNumericoAsString(1234.56));
		assertEquals("1.234,50", Global.converteValorNumericoAsString(1234.5));
		// Double.toString gives 1.23456789E7 here: the exponent branch rebuilds the digits.
		assertEquals("12.345.678,90", Global.converteValorNumericoAsString(12345678.9));
		assertEquals("-123.456,70", Global.converteValorNumericoAsString(-123456.7));
		// -1.5E-4: the exponent branch with the sign kept out of the digits.
		assertEquals("-0,00015", Global.converteValorNumericoAsString(-0.00015));
	}

	@Test
	void removeEscapeEDeleteChar() throws Exception {
		// Carriage return, newline, tab and form feed are all dropped, and null passes through as
		// null.
		assertEquals("linha1linha2col", Global.removeEscape("linha1\r\nlinha2\tcol\f"));
		assertNull(Global.removeEscape(null));
		// Every occurrence of the character goes, and a character that is absent leaves the text
		// unchanged.
		assertEquals("11222333/0001-81", Global.deleteChar("11.222.333/0001-81", '.'));
		assertEquals("abc", Global.deleteChar("abc", 'x'));
	}

	@Test
	void getChamadorDevolveClasseEMetodoSimples() throws Exception {
		// Depth 1 names the method that called getChamador, with the simple class name and no
		// package.
		assertEquals("GlobalTest.getChamadorDevolveClasseEMetodoSimples", Global.getChamador(1));
	}
}
