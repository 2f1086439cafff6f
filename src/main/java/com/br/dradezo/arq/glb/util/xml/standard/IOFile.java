package com.br.dradezo.arq.glb.util.xml.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes a string to a file.
 */
class IOFile
{

    private Log log;

    public IOFile()
    {
        log = new Log("glb", IOFile.class);
    }

    /**
     * Creates or truncates the file and writes content in ISO-8859-1, the encoding that the XML
     * declaration of SetBRCAP4J_XML names. The whole content is also logged at debug level.
     */
    public void createOutputFile(String arquivoXML, String content)
        throws IOException, BusinessException
    {
        String CST_METODO = "createOutputFile";
        log.setInfo("Metodo iniciado", CST_METODO);
        if(arquivoXML == null || arquivoXML.length() == 0)
        {
            throw new BusinessException("Erro o caminho e nome do arquivo inexistente.");
        } else
        {
            File file = new File(arquivoXML);
            FileWriter writer = new FileWriter(file, StandardCharsets.ISO_8859_1);
            PrintWriter saida = new PrintWriter(writer, true);
            log.setDebug(content, CST_METODO);
            saida.print(content);
            // Closing the PrintWriter also closes writer, so the second close has no further
            // effect.
            saida.close();
            writer.close();
            return;
        }
    }
}
