-- Tables behind jdbc/ptgrBrcap4j: the batch control (batch.controle.standard Processo,
-- Processamento, Mensagem).
CREATE TABLE IF NOT EXISTS processo (
    idprocesso   integer PRIMARY KEY,
    nomeprocesso varchar(100) NOT NULL,
    nomebean     varchar(100) NOT NULL,
    url          varchar(255) NOT NULL,
    batch        varchar(10)  NOT NULL,
    destinatario varchar(255) NOT NULL,
    modulo       varchar(10)  NOT NULL,
    regra        varchar(20)  NOT NULL,
    remetente    varchar(255) NOT NULL,
    equipe       varchar(100) NOT NULL
);

-- idprocessamento is "<idprocesso>@<Date.toString()>"; datastatus is Date.toString() text too.
-- parametro is NULL for a run started without one.
CREATE TABLE IF NOT EXISTS processamento (
    idprocessamento varchar(100) NOT NULL,
    idprocesso      integer      NOT NULL,
    parametro       varchar(255),
    status          varchar(20)  NOT NULL,
    datastatus      varchar(50)  NOT NULL,
    msgsaida        varchar(5000)
);
ALTER TABLE processamento ALTER COLUMN parametro DROP NOT NULL;
-- One active (INICIADO or PROCESSANDO) processamento per processo, for
-- Processamento.createProcessamentoExclusivo when two runs start at the same time.
CREATE UNIQUE INDEX IF NOT EXISTS processamento_ativo ON processamento (idprocesso)
    WHERE status IN ('INICIADO', 'PROCESSANDO');

CREATE TABLE IF NOT EXISTS mensagem (
    idmensagem      serial PRIMARY KEY,
    idprocessamento varchar(100) NOT NULL,
    mensagem        varchar(5000),
    flaglida        integer      NOT NULL
);

-- Session control (util.view.ControleSessao); data_inclusao is dd/MM/yyyy HH:mm:ss text.
CREATE TABLE IF NOT EXISTS sessao (
    idsessao      varchar(100)  NOT NULL,
    chave         varchar(100)  NOT NULL,
    valor         varchar(4000) NOT NULL,
    data_inclusao varchar(19)   NOT NULL
);
