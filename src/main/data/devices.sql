-- Product catalogue of the app: the SQLite database devices.db3, packed by the build into
-- src/main/assets/devices.zip (see the "devices-db" execution in pom.xml).
--
-- All values are invented sample data for three product groups:
--   PXACB   air circuit breakers PXA1 with adjustable L, S and I protection
--   PXMCB   miniature circuit breakers PXM1, characteristics B and C
--   PXFUSE  gG fuse links PXF1
-- Order numbers: stem (RUMPF) + option codes, upper-case letters and digits only.
-- Curve files named by ADTA01000000 (tripping), GFBK04000000 (cut-off current) and
-- AEGK02010000 (let-through energy) live in src/main/assets/{AK,DS,DE}_Kennlinien/.
--
-- Texts are given in English (EN) and German (DE); at the end the English texts are copied to
-- every other language id the app can switch to (Configurator.DataServices.Enums.CSID).

PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

-- ---------------------------------------------------------------------------------------------
-- Product groups. ERZGR is also the name of the group's product table; RUMPF is the order-number
-- stem offered in the search.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE ProductGroups (
  ERZGR TEXT PRIMARY KEY,
  RUMPF TEXT NOT NULL UNIQUE
);
INSERT INTO ProductGroups (ERZGR, RUMPF) VALUES
  ('PXACB',  'PXA1'),
  ('PXMCB',  'PXM1'),
  ('PXFUSE', 'PXF1');

CREATE TABLE ProductGroupsTranslation (
  ERZGR        TEXT NOT NULL,
  S_ID         TEXT NOT NULL,
  BESCHREIBUNG TEXT,
  PRIMARY KEY (ERZGR, S_ID)
);
INSERT INTO ProductGroupsTranslation (ERZGR, S_ID, BESCHREIBUNG) VALUES
  ('PXACB',  'EN', 'PXA1 air circuit breakers'),
  ('PXACB',  'DE', 'PXA1 offene Leistungsschalter'),
  ('PXMCB',  'EN', 'PXM1 miniature circuit breakers'),
  ('PXMCB',  'DE', 'PXM1 Leitungsschutzschalter'),
  ('PXFUSE', 'EN', 'PXF1 gG fuse links'),
  ('PXFUSE', 'DE', 'PXF1 gG-Sicherungseinsätze');

-- ---------------------------------------------------------------------------------------------
-- Catalogue tree. The root is the node named CURVES; its children form catalogue column 0.
-- A node holds either sub-nodes or members (product groups), never both.
--
--   1 CURVES
--   +- 10 Circuit breakers               column 0
--   |  +- 11 Air circuit breakers        column 1
--   |  |  +- member PXACB / PXA1         column 2 (opens the configuration)
--   |  +- 12 Miniature circuit breakers  column 1
--   |     +- member PXMCB / PXM1         column 2
--   +- 20 Fuses                          column 0
--      +- 21 LV HRC fuse links           column 1
--         +- member PXFUSE / PXF1        column 2
-- ---------------------------------------------------------------------------------------------
CREATE TABLE TBL_HIERARCHY_DEFINITION (
  HIERARCHYID   INTEGER PRIMARY KEY,
  HIERARCHYNAME TEXT NOT NULL
);
INSERT INTO TBL_HIERARCHY_DEFINITION (HIERARCHYID, HIERARCHYNAME) VALUES
  (1,  'CURVES'),
  (10, 'CIRCUIT_BREAKERS'),
  (11, 'ACB'),
  (12, 'MCB'),
  (20, 'FUSES'),
  (21, 'LV_FUSE_LINKS');

CREATE TABLE TBL_HIERARCHY_TREE (
  HIERARCHYID INTEGER NOT NULL,
  PARENTID    INTEGER            -- NULL for the root
);
INSERT INTO TBL_HIERARCHY_TREE (HIERARCHYID, PARENTID) VALUES
  (1,  NULL),
  (10, 1),
  (11, 10),
  (12, 10),
  (20, 1),
  (21, 20);

CREATE TABLE HIERARCHYDESCRIPTION (
  REFHIERARCHYID INTEGER NOT NULL,
  S_ID           TEXT NOT NULL,
  DESCRIPTION    TEXT NOT NULL,
  PRIMARY KEY (REFHIERARCHYID, S_ID)
);
INSERT INTO HIERARCHYDESCRIPTION (REFHIERARCHYID, S_ID, DESCRIPTION) VALUES
  (1,  'EN', 'Protective devices'),
  (1,  'DE', 'Schutzgeräte'),
  (10, 'EN', 'Circuit breakers'),
  (10, 'DE', 'Leistungsschalter'),
  (11, 'EN', 'Air circuit breakers'),
  (11, 'DE', 'Offene Leistungsschalter'),
  (12, 'EN', 'Miniature circuit breakers'),
  (12, 'DE', 'Leitungsschutzschalter'),
  (20, 'EN', 'Fuses'),
  (20, 'DE', 'Sicherungen'),
  (21, 'EN', 'LV HRC fuse links'),
  (21, 'DE', 'NH-Sicherungseinsätze');

-- Members: product groups shown as leaves under their node. RUMPF and IMAGE live only here,
-- BESCHREIBUNG only in ProductGroupsTranslation (the loader joins the two without qualifiers).
CREATE TABLE HIERARCHYMEMBERS (
  REFHIERARCHYID INTEGER NOT NULL,
  ERZGR          TEXT NOT NULL,
  RUMPF          TEXT NOT NULL,
  IMAGE          TEXT
);
INSERT INTO HIERARCHYMEMBERS (REFHIERARCHYID, ERZGR, RUMPF, IMAGE) VALUES
  (11, 'PXACB',  'PXA1', NULL),
  (12, 'PXMCB',  'PXM1', NULL),
  (21, 'PXFUSE', 'PXF1', NULL);

-- ---------------------------------------------------------------------------------------------
-- Units
-- ---------------------------------------------------------------------------------------------
CREATE TABLE UnitDefinition (
  EINHEIT_ID TEXT PRIMARY KEY,
  UMRFAK     REAL             -- factor to the base unit
);
INSERT INTO UnitDefinition (EINHEIT_ID, UMRFAK) VALUES
  ('A',  1),
  ('KA', 1000),
  ('V',  1);

CREATE TABLE UnitTranslation (
  EINHEIT_ID TEXT NOT NULL,
  S_ID       TEXT NOT NULL,
  SI_EIN_K   TEXT,
  PRIMARY KEY (EINHEIT_ID, S_ID)
);
INSERT INTO UnitTranslation (EINHEIT_ID, S_ID, SI_EIN_K) VALUES
  ('A',  'EN', 'A'),  ('A',  'DE', 'A'),
  ('KA', 'EN', 'kA'), ('KA', 'DE', 'kA'),
  ('V',  'EN', 'V'),  ('V',  'DE', 'V');

-- ---------------------------------------------------------------------------------------------
-- Attributes (technical keys, TAK). DATENTYP: N number, T text, D flag 'T'/'F'.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE AttribDefinition (
  TAK_ID     TEXT PRIMARY KEY,
  DATENTYP   TEXT NOT NULL,
  EINHEIT_ID TEXT
);
INSERT INTO AttribDefinition (TAK_ID, DATENTYP, EINHEIT_ID) VALUES
  -- general
  ('AAMZ00000000',     'N', 'A'),    -- rated current In
  ('ABDC00000000',     'N', 'KA'),   -- breaking capacity Icu
  ('ABVE00000000',     'N', 'KA'),   -- rated short-circuit capacity Icn (MCB)
  ('AAAC00000000',     'N', NULL),   -- number of poles
  ('ABRP00000000',     'N', 'V'),    -- rated operational voltage
  ('ACLQ01000000',     'T', NULL),   -- series (diagram title)
  ('ADTA01000000',     'T', NULL),   -- tripping characteristic file
  ('GFBK04000000',     'T', NULL),   -- cut-off current file
  ('AEGK02010000',     'T', NULL),   -- let-through energy file
  -- MCB and fuse
  ('ABVC08000000',     'T', NULL),   -- MCB characteristic letter
  ('ABVC06000000',     'N', NULL),   -- MCB instantaneous trip current I4 as multiple of In
  ('AFBA020100000000', 'T', NULL),   -- fuse size
  -- ACB protective functions and flags
  ('ABHS02000000',     'T', NULL),   -- protective functions, e.g. 'LSI'
  ('AAEZ020600000000', 'D', NULL),   -- L characteristic switchable (I2t/I4t)
  ('AAEZ020700000000', 'D', NULL),   -- L can be switched off
  ('AAEZ06010201',     'D', NULL),   -- S characteristic switchable (STD/I2t)
  ('AAEZ060400000000', 'D', NULL),   -- S can be switched off
  ('AAEZ07010000',     'D', NULL),   -- I can be switched off
  -- ACB settings: min, max, reference, grading values, grading kind
  ('AAEZ02010100', 'N', NULL), ('AAEZ02010200', 'N', NULL), ('AAEZ02010300', 'T', NULL),
  ('AAEZ02010400', 'T', NULL), ('AAEZ02010500', 'T', NULL),                             -- Ir
  ('AAEZ02020101', 'N', NULL), ('AAEZ02020102', 'N', NULL), ('AAEZ02020103', 'T', NULL),
  ('AAEZ02020104', 'T', NULL), ('AAEZ02020105', 'T', NULL),                             -- tr
  ('AAEZ06010202', 'N', NULL), ('AAEZ06010203', 'N', NULL), ('AAEZ06010204', 'T', NULL),
  ('AAEZ06010205', 'T', NULL), ('AAEZ06010206', 'T', NULL),                             -- Isd
  ('AAEZ06020202', 'N', NULL), ('AAEZ06020203', 'N', NULL), ('AAEZ06020204', 'T', NULL),
  ('AAEZ06020205', 'T', NULL), ('AAEZ06020206', 'T', NULL),                             -- tsd
  ('AAEZ07020100', 'N', NULL), ('AAEZ07020200', 'N', NULL), ('AAEZ07020300', 'T', NULL),
  ('AAEZ07020400', 'T', NULL), ('AAEZ07020500', 'T', NULL),                             -- Ii
  ('AAEZ020202060000', 'N', NULL), ('AAEZ020202070000', 'N', NULL),
  ('AAEZ020202080000', 'T', NULL), ('AAEZ020202040000', 'T', NULL),
  ('AAEZ020202050000', 'T', NULL),                                                     -- tr I4t
  ('AAEZ06010102', 'N', NULL), ('AAEZ06010103', 'N', NULL), ('AAEZ06010104', 'T', NULL),
  ('AAEZ06010105', 'T', NULL), ('AAEZ06010106', 'T', NULL),                             -- Isd I2t
  ('AAEZ06020102', 'N', NULL), ('AAEZ06020103', 'N', NULL), ('AAEZ06020104', 'T', NULL),
  ('AAEZ06020105', 'T', NULL), ('AAEZ06020106', 'T', NULL);                             -- tsd I2t

CREATE TABLE AttribTranslation (
  TAK_ID      TEXT NOT NULL,
  S_ID        TEXT NOT NULL,
  TAK_UI_TEXT TEXT,
  PRIMARY KEY (TAK_ID, S_ID)
);
INSERT INTO AttribTranslation (TAK_ID, S_ID, TAK_UI_TEXT) VALUES
  ('AAMZ00000000', 'EN', 'Rated current In'),
  ('AAMZ00000000', 'DE', 'Bemessungsstrom In'),
  ('ABDC00000000', 'EN', 'Breaking capacity Icu'),
  ('ABDC00000000', 'DE', 'Ausschaltvermögen Icu'),
  ('ABVE00000000', 'EN', 'Rated short-circuit capacity Icn'),
  ('ABVE00000000', 'DE', 'Bemessungsschaltvermögen Icn'),
  ('AAAC00000000', 'EN', 'Number of poles'),
  ('AAAC00000000', 'DE', 'Polzahl'),
  ('ABRP00000000', 'EN', 'Rated operational voltage Ue'),
  ('ABRP00000000', 'DE', 'Bemessungsbetriebsspannung Ue'),
  ('ACLQ01000000', 'EN', 'Series'),
  ('ACLQ01000000', 'DE', 'Baureihe'),
  ('ADTA01000000', 'EN', 'Tripping characteristic curve'),
  ('ADTA01000000', 'DE', 'Auslösekennlinie'),
  ('GFBK04000000', 'EN', 'Cut-off current curve'),
  ('GFBK04000000', 'DE', 'Durchlassstromkennlinie'),
  ('AEGK02010000', 'EN', 'Let-through energy curve'),
  ('AEGK02010000', 'DE', 'Durchlassenergiekennlinie'),
  ('ABVC08000000', 'EN', 'Tripping characteristic'),
  ('ABVC08000000', 'DE', 'Auslösecharakteristik'),
  ('ABVC06000000', 'EN', 'Instantaneous tripping current I4 / In'),
  ('ABVC06000000', 'DE', 'Sofortauslösestrom I4 / In'),
  ('AFBA020100000000', 'EN', 'Fuse size'),
  ('AFBA020100000000', 'DE', 'Sicherungsgröße'),
  ('ABHS02000000', 'EN', 'Protective functions'),
  ('ABHS02000000', 'DE', 'Schutzfunktionen'),
  ('AAEZ020600000000', 'EN', 'L characteristic switchable'),
  ('AAEZ020600000000', 'DE', 'L-Kennlinie umschaltbar'),
  ('AAEZ020700000000', 'EN', 'L can be switched off'),
  ('AAEZ020700000000', 'DE', 'L abschaltbar'),
  ('AAEZ06010201', 'EN', 'S characteristic switchable'),
  ('AAEZ06010201', 'DE', 'S-Kennlinie umschaltbar'),
  ('AAEZ060400000000', 'EN', 'S can be switched off'),
  ('AAEZ060400000000', 'DE', 'S abschaltbar'),
  ('AAEZ07010000', 'EN', 'I can be switched off'),
  ('AAEZ07010000', 'DE', 'I abschaltbar'),
  ('AAEZ02010100', 'EN', 'Ir min'),              ('AAEZ02010100', 'DE', 'Ir min'),
  ('AAEZ02010200', 'EN', 'Ir max'),              ('AAEZ02010200', 'DE', 'Ir max'),
  ('AAEZ02010300', 'EN', 'Ir reference'),        ('AAEZ02010300', 'DE', 'Ir Bezug'),
  ('AAEZ02010400', 'EN', 'Ir grading'),          ('AAEZ02010400', 'DE', 'Ir Stufung'),
  ('AAEZ02010500', 'EN', 'Ir grading kind'),     ('AAEZ02010500', 'DE', 'Ir Stufungsart'),
  ('AAEZ02020101', 'EN', 'tr min'),              ('AAEZ02020101', 'DE', 'tr min'),
  ('AAEZ02020102', 'EN', 'tr max'),              ('AAEZ02020102', 'DE', 'tr max'),
  ('AAEZ02020103', 'EN', 'tr reference'),        ('AAEZ02020103', 'DE', 'tr Bezug'),
  ('AAEZ02020104', 'EN', 'tr grading'),          ('AAEZ02020104', 'DE', 'tr Stufung'),
  ('AAEZ02020105', 'EN', 'tr grading kind'),     ('AAEZ02020105', 'DE', 'tr Stufungsart'),
  ('AAEZ06010202', 'EN', 'Isd min'),             ('AAEZ06010202', 'DE', 'Isd min'),
  ('AAEZ06010203', 'EN', 'Isd max'),             ('AAEZ06010203', 'DE', 'Isd max'),
  ('AAEZ06010204', 'EN', 'Isd reference'),       ('AAEZ06010204', 'DE', 'Isd Bezug'),
  ('AAEZ06010205', 'EN', 'Isd grading'),         ('AAEZ06010205', 'DE', 'Isd Stufung'),
  ('AAEZ06010206', 'EN', 'Isd grading kind'),    ('AAEZ06010206', 'DE', 'Isd Stufungsart'),
  ('AAEZ06020202', 'EN', 'tsd min'),             ('AAEZ06020202', 'DE', 'tsd min'),
  ('AAEZ06020203', 'EN', 'tsd max'),             ('AAEZ06020203', 'DE', 'tsd max'),
  ('AAEZ06020204', 'EN', 'tsd reference'),       ('AAEZ06020204', 'DE', 'tsd Bezug'),
  ('AAEZ06020205', 'EN', 'tsd grading'),         ('AAEZ06020205', 'DE', 'tsd Stufung'),
  ('AAEZ06020206', 'EN', 'tsd grading kind'),    ('AAEZ06020206', 'DE', 'tsd Stufungsart'),
  ('AAEZ07020100', 'EN', 'Ii min'),              ('AAEZ07020100', 'DE', 'Ii min'),
  ('AAEZ07020200', 'EN', 'Ii max'),              ('AAEZ07020200', 'DE', 'Ii max'),
  ('AAEZ07020300', 'EN', 'Ii reference'),        ('AAEZ07020300', 'DE', 'Ii Bezug'),
  ('AAEZ07020400', 'EN', 'Ii grading'),          ('AAEZ07020400', 'DE', 'Ii Stufung'),
  ('AAEZ07020500', 'EN', 'Ii grading kind'),     ('AAEZ07020500', 'DE', 'Ii Stufungsart'),
  ('AAEZ020202060000', 'EN', 'tr I4t min'),      ('AAEZ020202060000', 'DE', 'tr I4t min'),
  ('AAEZ020202070000', 'EN', 'tr I4t max'),      ('AAEZ020202070000', 'DE', 'tr I4t max'),
  ('AAEZ020202080000', 'EN', 'tr I4t reference'), ('AAEZ020202080000', 'DE', 'tr I4t Bezug'),
  ('AAEZ020202040000', 'EN', 'tr I4t grading'),  ('AAEZ020202040000', 'DE', 'tr I4t Stufung'),
  ('AAEZ020202050000', 'EN', 'tr I4t grading kind'), ('AAEZ020202050000', 'DE', 'tr I4t Stufungsart'),
  ('AAEZ06010102', 'EN', 'Isd I2t min'),         ('AAEZ06010102', 'DE', 'Isd I2t min'),
  ('AAEZ06010103', 'EN', 'Isd I2t max'),         ('AAEZ06010103', 'DE', 'Isd I2t max'),
  ('AAEZ06010104', 'EN', 'Isd I2t reference'),   ('AAEZ06010104', 'DE', 'Isd I2t Bezug'),
  ('AAEZ06010105', 'EN', 'Isd I2t grading'),     ('AAEZ06010105', 'DE', 'Isd I2t Stufung'),
  ('AAEZ06010106', 'EN', 'Isd I2t grading kind'), ('AAEZ06010106', 'DE', 'Isd I2t Stufungsart'),
  ('AAEZ06020102', 'EN', 'tsd I2t min'),         ('AAEZ06020102', 'DE', 'tsd I2t min'),
  ('AAEZ06020103', 'EN', 'tsd I2t max'),         ('AAEZ06020103', 'DE', 'tsd I2t max'),
  ('AAEZ06020104', 'EN', 'tsd I2t reference'),   ('AAEZ06020104', 'DE', 'tsd I2t Bezug'),
  ('AAEZ06020105', 'EN', 'tsd I2t grading'),     ('AAEZ06020105', 'DE', 'tsd I2t Stufung'),
  ('AAEZ06020106', 'EN', 'tsd I2t grading kind'), ('AAEZ06020106', 'DE', 'tsd I2t Stufungsart');

-- Attributes of each group. Exactly these eight columns, in this order (read by position).
-- ATTRIBTYPE 'D' = plain attribute. AUSWAHLRELEVANT 'T' = selectable in the configurator, in
-- RANGFOLGE order; 'F' = loaded once a single product remains. TABLE = table with the column.
CREATE TABLE Attrib2ProductRelation (
  ID              INTEGER PRIMARY KEY,
  ERZGR           TEXT NOT NULL,
  RANGFOLGE       INTEGER NOT NULL,
  TAK_ID          TEXT NOT NULL,
  ATTRIBTYPE      TEXT NOT NULL,
  AUSWAHLRELEVANT TEXT NOT NULL,
  "TABLE"         TEXT NOT NULL,
  REMARK          TEXT
);
INSERT INTO Attrib2ProductRelation (ID, ERZGR, RANGFOLGE, TAK_ID, ATTRIBTYPE, AUSWAHLRELEVANT, "TABLE", REMARK) VALUES
  -- PXACB
  (101, 'PXACB', 1,  'AAMZ00000000',     'D', 'T', 'PXACB', 'In'),
  (102, 'PXACB', 2,  'ABDC00000000',     'D', 'T', 'PXACB', 'Icu'),
  (103, 'PXACB', 3,  'AAAC00000000',     'D', 'T', 'PXACB', 'poles'),
  (104, 'PXACB', 10, 'ABRP00000000',     'D', 'F', 'PXACB', 'Ue'),
  (105, 'PXACB', 11, 'ACLQ01000000',     'D', 'F', 'PXACB', 'series'),
  (106, 'PXACB', 12, 'ABHS02000000',     'D', 'F', 'PXACB', 'protective functions'),
  (107, 'PXACB', 13, 'ADTA01000000',     'D', 'F', 'PXACB', 'AK file'),
  (108, 'PXACB', 14, 'GFBK04000000',     'D', 'F', 'PXACB', 'DS file'),
  (109, 'PXACB', 15, 'AEGK02010000',     'D', 'F', 'PXACB', 'DE file'),
  (110, 'PXACB', 20, 'AAEZ020600000000', 'D', 'F', 'PXACB', 'L switchable'),
  (111, 'PXACB', 21, 'AAEZ020700000000', 'D', 'F', 'PXACB', 'L off-able'),
  (112, 'PXACB', 22, 'AAEZ06010201',     'D', 'F', 'PXACB', 'S switchable'),
  (113, 'PXACB', 23, 'AAEZ060400000000', 'D', 'F', 'PXACB', 'S off-able'),
  (114, 'PXACB', 24, 'AAEZ07010000',     'D', 'F', 'PXACB', 'I off-able'),
  (120, 'PXACB', 30, 'AAEZ02010100',     'D', 'F', 'PXACB', 'Ir min'),
  (121, 'PXACB', 31, 'AAEZ02010200',     'D', 'F', 'PXACB', 'Ir max'),
  (122, 'PXACB', 32, 'AAEZ02010300',     'D', 'F', 'PXACB', 'Ir reference'),
  (123, 'PXACB', 33, 'AAEZ02010400',     'D', 'F', 'PXACB', 'Ir grading values'),
  (124, 'PXACB', 34, 'AAEZ02010500',     'D', 'F', 'PXACB', 'Ir grading kind'),
  (125, 'PXACB', 35, 'AAEZ02020101',     'D', 'F', 'PXACB', 'tr min'),
  (126, 'PXACB', 36, 'AAEZ02020102',     'D', 'F', 'PXACB', 'tr max'),
  (127, 'PXACB', 37, 'AAEZ02020103',     'D', 'F', 'PXACB', 'tr reference'),
  (128, 'PXACB', 38, 'AAEZ02020104',     'D', 'F', 'PXACB', 'tr grading values'),
  (129, 'PXACB', 39, 'AAEZ02020105',     'D', 'F', 'PXACB', 'tr grading kind'),
  (130, 'PXACB', 40, 'AAEZ06010202',     'D', 'F', 'PXACB', 'Isd min'),
  (131, 'PXACB', 41, 'AAEZ06010203',     'D', 'F', 'PXACB', 'Isd max'),
  (132, 'PXACB', 42, 'AAEZ06010204',     'D', 'F', 'PXACB', 'Isd reference'),
  (133, 'PXACB', 43, 'AAEZ06010205',     'D', 'F', 'PXACB', 'Isd grading values'),
  (134, 'PXACB', 44, 'AAEZ06010206',     'D', 'F', 'PXACB', 'Isd grading kind'),
  (135, 'PXACB', 45, 'AAEZ06020202',     'D', 'F', 'PXACB', 'tsd min'),
  (136, 'PXACB', 46, 'AAEZ06020203',     'D', 'F', 'PXACB', 'tsd max'),
  (137, 'PXACB', 47, 'AAEZ06020204',     'D', 'F', 'PXACB', 'tsd reference'),
  (138, 'PXACB', 48, 'AAEZ06020205',     'D', 'F', 'PXACB', 'tsd grading values'),
  (139, 'PXACB', 49, 'AAEZ06020206',     'D', 'F', 'PXACB', 'tsd grading kind'),
  (140, 'PXACB', 50, 'AAEZ07020100',     'D', 'F', 'PXACB', 'Ii min'),
  (141, 'PXACB', 51, 'AAEZ07020200',     'D', 'F', 'PXACB', 'Ii max'),
  (142, 'PXACB', 52, 'AAEZ07020300',     'D', 'F', 'PXACB', 'Ii reference'),
  (143, 'PXACB', 53, 'AAEZ07020400',     'D', 'F', 'PXACB', 'Ii grading values'),
  (144, 'PXACB', 54, 'AAEZ07020500',     'D', 'F', 'PXACB', 'Ii grading kind'),
  (145, 'PXACB', 55, 'AAEZ020202060000', 'D', 'F', 'PXACB', 'tr I4t min'),
  (146, 'PXACB', 56, 'AAEZ020202070000', 'D', 'F', 'PXACB', 'tr I4t max'),
  (147, 'PXACB', 57, 'AAEZ020202080000', 'D', 'F', 'PXACB', 'tr I4t reference'),
  (148, 'PXACB', 58, 'AAEZ020202040000', 'D', 'F', 'PXACB', 'tr I4t grading values'),
  (149, 'PXACB', 59, 'AAEZ020202050000', 'D', 'F', 'PXACB', 'tr I4t grading kind'),
  (150, 'PXACB', 60, 'AAEZ06010102',     'D', 'F', 'PXACB', 'Isd I2t min'),
  (151, 'PXACB', 61, 'AAEZ06010103',     'D', 'F', 'PXACB', 'Isd I2t max'),
  (152, 'PXACB', 62, 'AAEZ06010104',     'D', 'F', 'PXACB', 'Isd I2t reference'),
  (153, 'PXACB', 63, 'AAEZ06010105',     'D', 'F', 'PXACB', 'Isd I2t grading values'),
  (154, 'PXACB', 64, 'AAEZ06010106',     'D', 'F', 'PXACB', 'Isd I2t grading kind'),
  (155, 'PXACB', 65, 'AAEZ06020102',     'D', 'F', 'PXACB', 'tsd I2t min'),
  (156, 'PXACB', 66, 'AAEZ06020103',     'D', 'F', 'PXACB', 'tsd I2t max'),
  (157, 'PXACB', 67, 'AAEZ06020104',     'D', 'F', 'PXACB', 'tsd I2t reference'),
  (158, 'PXACB', 68, 'AAEZ06020105',     'D', 'F', 'PXACB', 'tsd I2t grading values'),
  (159, 'PXACB', 69, 'AAEZ06020106',     'D', 'F', 'PXACB', 'tsd I2t grading kind'),
  -- PXMCB
  (201, 'PXMCB', 1,  'ABVC08000000',     'D', 'T', 'PXMCB', 'characteristic'),
  (202, 'PXMCB', 2,  'AAMZ00000000',     'D', 'T', 'PXMCB', 'In'),
  (203, 'PXMCB', 3,  'ABVE00000000',     'D', 'T', 'PXMCB', 'Icn'),
  (204, 'PXMCB', 10, 'AAAC00000000',     'D', 'F', 'PXMCB', 'poles'),
  (205, 'PXMCB', 11, 'ABRP00000000',     'D', 'F', 'PXMCB', 'Ue'),
  (206, 'PXMCB', 12, 'ACLQ01000000',     'D', 'F', 'PXMCB', 'series'),
  (207, 'PXMCB', 13, 'ABVC06000000',     'D', 'F', 'PXMCB', 'I4 / In'),
  (208, 'PXMCB', 14, 'ADTA01000000',     'D', 'F', 'PXMCB', 'AK file'),
  (209, 'PXMCB', 15, 'GFBK04000000',     'D', 'F', 'PXMCB', 'DS file'),
  (210, 'PXMCB', 16, 'AEGK02010000',     'D', 'F', 'PXMCB', 'DE file'),
  -- PXFUSE
  (301, 'PXFUSE', 1,  'AFBA020100000000', 'D', 'T', 'PXFUSE', 'size'),
  (302, 'PXFUSE', 2,  'AAMZ00000000',     'D', 'T', 'PXFUSE', 'In'),
  (303, 'PXFUSE', 10, 'ABDC00000000',     'D', 'F', 'PXFUSE', 'breaking capacity'),
  (304, 'PXFUSE', 11, 'AAAC00000000',     'D', 'F', 'PXFUSE', 'poles'),
  (305, 'PXFUSE', 12, 'ABRP00000000',     'D', 'F', 'PXFUSE', 'Ue'),
  (306, 'PXFUSE', 13, 'ACLQ01000000',     'D', 'F', 'PXFUSE', 'series'),
  (307, 'PXFUSE', 14, 'ADTA01000000',     'D', 'F', 'PXFUSE', 'AK file'),
  (308, 'PXFUSE', 15, 'GFBK04000000',     'D', 'F', 'PXFUSE', 'DS file'),
  (309, 'PXFUSE', 16, 'AEGK02010000',     'D', 'F', 'PXFUSE', 'DE file');

-- Pre-selected values when a group is opened in the configurator.
CREATE TABLE DefaultValues (
  ERZGR  TEXT NOT NULL,
  TAK_ID TEXT NOT NULL,
  TEXT   TEXT,
  NUMBER REAL
);
INSERT INTO DefaultValues (ERZGR, TAK_ID, TEXT, NUMBER) VALUES
  ('PXACB', 'AAAC00000000', NULL, 3);   -- 3 poles

-- Features the sample data does not use; the code reads them, so they exist but stay empty.
CREATE TABLE Mapping (ERZGR TEXT, TAK_LONG TEXT, TAK_SHORT TEXT, EINHEIT_ID TEXT);
CREATE TABLE MainAttribsWithNullValues (ERZGR TEXT, TAK_ID TEXT);
CREATE TABLE MainAttribsWithEnvDisplay (ERZGR TEXT, TAK_ID TEXT);
CREATE TABLE "Translation" (ID INTEGER, ERZGR TEXT, TAK_ID TEXT, S_ID TEXT, TEXT TEXT);
CREATE TABLE AttribEnv (NRU INTEGER, TAK_ENV TEXT, VALUE_TEXT TEXT, VALUE_ZAHL REAL);
CREATE TABLE AttribEnvMap (NRA INTEGER, NRU INTEGER);
CREATE TABLE AttribEnvSub (NRA INTEGER, TAK_MAIN TEXT, TAK_SUB TEXT);

-- ---------------------------------------------------------------------------------------------
-- PXACB: air circuit breakers. Order number PXA1 + In (4 digits) + Icu code + poles.
-- Icu code: B = 50 kA, C = 65 kA, D = 85 kA.
-- Not offered (forbidden in the configurator): 630 A with 85 kA, 1000 A with 50 or 85 kA,
-- 1000 A with 4 poles, 1600 A with 50 or 65 kA, 630 A with 50 kA and 4 poles or with 65 kA
-- and 3 poles. 2000 A comes only with 85 kA and 3 poles, and with a trip unit whose L
-- (I2t / I4t) and S (STD / I2t) characteristics can be switched.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE PXACB (
  ERZEUGNISNUMMER  TEXT PRIMARY KEY,
  AAMZ00000000     REAL,   -- In [A]
  ABDC00000000     REAL,   -- Icu [kA]
  AAAC00000000     REAL,   -- poles
  ABRP00000000     REAL,   -- Ue [V]
  ACLQ01000000     TEXT,
  ABHS02000000     TEXT,
  ADTA01000000     TEXT,
  GFBK04000000     TEXT,
  AEGK02010000     TEXT,
  AAEZ020600000000 TEXT,
  AAEZ020700000000 TEXT,
  AAEZ06010201     TEXT,
  AAEZ060400000000 TEXT,
  AAEZ07010000     TEXT,
  AAEZ02010100 REAL, AAEZ02010200 REAL, AAEZ02010300 TEXT, AAEZ02010400 TEXT, AAEZ02010500 TEXT,
  AAEZ02020101 REAL, AAEZ02020102 REAL, AAEZ02020103 TEXT, AAEZ02020104 TEXT, AAEZ02020105 TEXT,
  AAEZ06010202 REAL, AAEZ06010203 REAL, AAEZ06010204 TEXT, AAEZ06010205 TEXT, AAEZ06010206 TEXT,
  AAEZ06020202 REAL, AAEZ06020203 REAL, AAEZ06020204 TEXT, AAEZ06020205 TEXT, AAEZ06020206 TEXT,
  AAEZ07020100 REAL, AAEZ07020200 REAL, AAEZ07020300 TEXT, AAEZ07020400 TEXT, AAEZ07020500 TEXT,
  AAEZ020202060000 REAL, AAEZ020202070000 REAL, AAEZ020202080000 TEXT,
  AAEZ020202040000 TEXT, AAEZ020202050000 TEXT,
  AAEZ06010102 REAL, AAEZ06010103 REAL, AAEZ06010104 TEXT, AAEZ06010105 TEXT, AAEZ06010106 TEXT,
  AAEZ06020102 REAL, AAEZ06020103 REAL, AAEZ06020104 TEXT, AAEZ06020105 TEXT, AAEZ06020106 TEXT
);
INSERT INTO PXACB (ERZEUGNISNUMMER, AAMZ00000000, ABDC00000000, AAAC00000000) VALUES
  ('PXA10630B3',  630, 50, 3),
  ('PXA10630C4',  630, 65, 4),
  ('PXA11000C3', 1000, 65, 3),
  ('PXA11600D3', 1600, 85, 3),
  ('PXA11600D4', 1600, 85, 4),
  ('PXA12000D3', 2000, 85, 3);
-- Common to all PXA1 breakers
UPDATE PXACB SET
  ABRP00000000 = 690,
  ACLQ01000000 = 'PXA1',
  ABHS02000000 = 'LSI',
  ADTA01000000 = 'PXA1_LSI',   -- AK_Kennlinien/PXA1_LSI_u.txt, _o.txt
  GFBK04000000 = 'PXA1',       -- DS_Kennlinien/PXA1.txt
  AEGK02010000 = 'PXA1',       -- DE_Kennlinien/PXA1.txt
  AAEZ020600000000 = 'F',
  AAEZ020700000000 = 'F',
  AAEZ06010201     = 'F',
  AAEZ060400000000 = 'T',
  AAEZ07010000     = 'T',
  -- Ir = 0.4 ... 1 x In in steps of 0.05 x In
  AAEZ02010100 = 0.4, AAEZ02010200 = 1,  AAEZ02010300 = 'x In', AAEZ02010400 = '0.05',
  AAEZ02010500 = 'x In',
  -- tr = 2 ... 25 s (time at 6 x Ir)
  AAEZ02020101 = 2,   AAEZ02020102 = 25, AAEZ02020103 = 's',
  AAEZ02020104 = '2;4;6;8;10;12;15;20;25', AAEZ02020105 = 'Steps',
  -- Isd = 1.5 ... 10 x Ir
  AAEZ06010202 = 1.5, AAEZ06010203 = 10, AAEZ06010204 = 'x Ir',
  AAEZ06010205 = '1.5;2;2.5;3;4;5;6;8;10', AAEZ06010206 = 'Steps',
  -- tsd = 100 ... 400 ms
  AAEZ06020202 = 100, AAEZ06020203 = 400, AAEZ06020204 = 'ms',
  AAEZ06020205 = '100;150;200;300;400', AAEZ06020206 = 'Steps',
  -- Ii = 2 ... 12 x In
  AAEZ07020100 = 2,   AAEZ07020200 = 12, AAEZ07020300 = 'x In',
  AAEZ07020400 = '2;3;4;5;6;8;10;12', AAEZ07020500 = 'Steps';
-- The 2000 A breaker's trip unit: L switches between I2t and I4t, S between STD and I2t.
UPDATE PXACB SET
  ADTA01000000 = 'PXA1_LSI_SW',  -- AK_Kennlinien/PXA1_LSI_SW_u.txt, _o.txt
  AAEZ020600000000 = 'T',
  AAEZ06010201     = 'T',
  -- tr of I4t = 1 ... 5 s (time at 6 x Ir)
  AAEZ020202060000 = 1, AAEZ020202070000 = 5, AAEZ020202080000 = 's',
  AAEZ020202040000 = '1;2;3;4;5', AAEZ020202050000 = 'Steps',
  -- Isd of I2t = 1.5 ... 10 x Ir
  AAEZ06010102 = 1.5, AAEZ06010103 = 10, AAEZ06010104 = 'x Ir',
  AAEZ06010105 = '1.5;2;2.5;3;4;5;6;8;10', AAEZ06010106 = 'Steps',
  -- tsd of I2t = 100 ... 400 ms
  AAEZ06020102 = 100, AAEZ06020103 = 400, AAEZ06020104 = 'ms',
  AAEZ06020105 = '100;200;300;400', AAEZ06020106 = 'Steps'
WHERE ERZEUGNISNUMMER = 'PXA12000D3';

-- ---------------------------------------------------------------------------------------------
-- PXMCB: miniature circuit breakers, 1 pole.
-- Order number PXM1 + Icn code + characteristic + In (3 digits).
-- Icn code: 6 = 6 kA, A = 10 kA.
-- Not offered: B at 25 A, C at 10 A, B with 10 kA, 10 kA at 10 A or 25 A.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE PXMCB (
  ERZEUGNISNUMMER TEXT PRIMARY KEY,
  ABVC08000000    TEXT,   -- characteristic
  AAMZ00000000    REAL,   -- In [A]
  ABVE00000000    REAL,   -- Icn [kA]
  ABVC06000000    REAL,   -- I4 / In
  ADTA01000000    TEXT,
  GFBK04000000    TEXT,
  AEGK02010000    TEXT,
  AAAC00000000    REAL,
  ABRP00000000    REAL,
  ACLQ01000000    TEXT
);
INSERT INTO PXMCB (ERZEUGNISNUMMER, ABVC08000000, AAMZ00000000, ABVE00000000, ABVC06000000,
                   ADTA01000000, GFBK04000000, AEGK02010000) VALUES
  ('PXM16B010', 'B', 10,  6,  5, 'PXM1_B', 'PXM1_010', 'PXM1_010'),
  ('PXM16B016', 'B', 16,  6,  5, 'PXM1_B', 'PXM1_016', 'PXM1_016'),
  ('PXM16C016', 'C', 16,  6, 10, 'PXM1_C', 'PXM1_016', 'PXM1_016'),
  ('PXM16C025', 'C', 25,  6, 10, 'PXM1_C', 'PXM1_025', 'PXM1_025'),
  ('PXM1AC016', 'C', 16, 10, 10, 'PXM1_C', 'PXM1_016', 'PXM1_016');
UPDATE PXMCB SET AAAC00000000 = 1, ABRP00000000 = 400, ACLQ01000000 = 'PXM1';

-- ---------------------------------------------------------------------------------------------
-- PXFUSE: gG fuse links, 500 V, 120 kA. Order number PXF1 + size code + In (4 digits).
-- Size code: S0 = size 000, S1 = size 1.
-- Not offered: size 000 with 100 A, size 1 with 32 A.
-- ---------------------------------------------------------------------------------------------
CREATE TABLE PXFUSE (
  ERZEUGNISNUMMER  TEXT PRIMARY KEY,
  AFBA020100000000 TEXT,   -- size
  AAMZ00000000     REAL,   -- In [A]
  ADTA01000000     TEXT,
  GFBK04000000     TEXT,
  AEGK02010000     TEXT,
  ABDC00000000     REAL,   -- breaking capacity [kA]
  AAAC00000000     REAL,
  ABRP00000000     REAL,
  ACLQ01000000     TEXT
);
INSERT INTO PXFUSE (ERZEUGNISNUMMER, AFBA020100000000, AAMZ00000000,
                    ADTA01000000, GFBK04000000, AEGK02010000) VALUES
  ('PXF1S00032', '000',  32, 'PXF1_032', 'PXF1_032', 'PXF1_032'),
  ('PXF1S00063', '000',  63, 'PXF1_063', 'PXF1_063', 'PXF1_063'),
  ('PXF1S10063', '1',    63, 'PXF1_063', 'PXF1_063', 'PXF1_063'),
  ('PXF1S10100', '1',   100, 'PXF1_100', 'PXF1_100', 'PXF1_100');
UPDATE PXFUSE SET ABDC00000000 = 120, AAAC00000000 = 1, ABRP00000000 = 500, ACLQ01000000 = 'PXF1 gG';

-- ---------------------------------------------------------------------------------------------
-- Other languages: copy the English texts to every other language id the app can switch to.
-- ---------------------------------------------------------------------------------------------
CREATE TEMP TABLE other_languages (S_ID TEXT PRIMARY KEY);
INSERT INTO other_languages (S_ID) VALUES
  ('BG'), ('CS'), ('DA'), ('EL'), ('ES'), ('FI'), ('FR'), ('HR'), ('IT'), ('LT'), ('NL'),
  ('NL_BE'), ('NL_NL'), ('PL'), ('PT'), ('PT_BR'), ('PT_PT'), ('RO'), ('RU'), ('SR'), ('SL'),
  ('TR'), ('ZH');

INSERT INTO ProductGroupsTranslation (ERZGR, S_ID, BESCHREIBUNG)
  SELECT t.ERZGR, l.S_ID, t.BESCHREIBUNG FROM ProductGroupsTranslation t, other_languages l
  WHERE t.S_ID = 'EN';
INSERT INTO HIERARCHYDESCRIPTION (REFHIERARCHYID, S_ID, DESCRIPTION)
  SELECT t.REFHIERARCHYID, l.S_ID, t.DESCRIPTION FROM HIERARCHYDESCRIPTION t, other_languages l
  WHERE t.S_ID = 'EN';
INSERT INTO UnitTranslation (EINHEIT_ID, S_ID, SI_EIN_K)
  SELECT t.EINHEIT_ID, l.S_ID, t.SI_EIN_K FROM UnitTranslation t, other_languages l
  WHERE t.S_ID = 'EN';
INSERT INTO AttribTranslation (TAK_ID, S_ID, TAK_UI_TEXT)
  SELECT t.TAK_ID, l.S_ID, t.TAK_UI_TEXT FROM AttribTranslation t, other_languages l
  WHERE t.S_ID = 'EN';
