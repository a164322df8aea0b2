/*
 * Declares only constants: each field is an implicitly public static final String naming a TAK id,
 * except TAK_ID_FUSE_SIZES, which is an array of eight such keys, and the interface has no
 * methods. The keys are grouped under comment headings such as Calcudrive, mcb and fuse, the
 * Betriebsklasse sections, supply voltage, SPD and cabling. Several names hold the same value, so
 * a lookup by either name uses the same key. The String fields are compile-time constants, so
 * classes that use them embed the literal, and a changed value reaches them only when they are
 * recompiled.
 */
package com.siemens.simaris.product.utils;

/** Product TAK Constants */
public interface ITAKConstants 
{
	/***************************
     * on Calcudrive
     **************************/
    String TAK_ID_FU_cabinet               = "ZZZZZFUALONE";  
    /**
     * Key lengths vary and no fixed width can be assumed: these three have twelve characters,
     * TAK_ID_FU_quantity_contactor has sixteen and TAK_ID_FU_mrpd_base has thirteen.
     */
    String TAK_ID_FU_central               = "ZZZZFUDIRECT";  
    String TAK_ID_FU_decentral             = "ZFUDECENTRAL";  
    String TAK_ID_FU_quantity_contactor    = "ZZ_COUNT_CONTACT";  
    String TAK_ID_FU_overload_profile      = "ZZZZOVERLOAD";   
    String TAK_ID_FU_mrpd_base             = "P_NUMBER_BASE";  
    String TAK_ID_FU_mrpd_fuse             = "P_NUMBER_FUSE";  
    String TAK_ID_FU_mrpd_switch           = "P_NUMBER_SWITCH"; 
    String TAK_ID_FU_mrpd_contactor        = "P_NUMBER_CONTACT";
    String TAK_ID_PRIMARYGROUP             = "ZZZZMRPDPRIM";
 
    String TAK_ID_FU_protection            = "PMD_ACE040001000";  
    String TAK_ID_FU_eta                   = "PMD_ACE045001000";  
    String TAK_ID_FU_input_current         = "ABW180000000";  
    String TAK_ID_FU_max_cross_m_cable     = "ABW155001000";  
    String TAK_ID_FU_max_length_m_cable    = "FU_LENGTH__CABLE";  
    String TAK_ID_FU_max_quant_m_cable     = "COUNT_MCABLE_MAX";  
    String TAK_ID_FU_k_factor              = "FU_K__FACTOR";  
    String TAK_ID_FU_nominal_power_motor   = "PMD_ABU790000000";  
    String TAK_ID_FU_cos_phi               = "PMD_ACC206001000";  
    String TAK_ID_FU_name_power_module     = "PMD_ABJ175001000";  
    String TAK_ID_FU_filter_c_select       = "P_FILTERC_SELECT";  
    String TAK_ID_FU_filter_c_integrated   = "PMD_ABY444001000";  
    String TAK_ID_FU_filter_a_select       = "P_FILTERA_SELECT";  
    String TAK_ID_FU_filter_a_option       = "P_FILTERA_OPTION";  
    String TAK_ID_FU_filter_a_integrated   = "PMD_ABY445001000";  
    String TAK_ID_FU_power_factor          = "PMD_ABP307001000";  
    String TAK_ID_FU_linereactor_select    = "P_LREACTO_SELECT";  
    String TAK_ID_FU_linereactor_option    = "P_LREACTO_OPTION";  
    String TAK_ID_FU_linereactor_exist     = "P_LREACTO_EXIST";   
    String TAK_ID_FU_voltage_min           = "PMD_ABV753001000";  
    
    String TAK_ID_FU_output_reactor_select = "P_OREACTO_SELECT";  
    String TAK_ID_FU_output_reactor_option = "P_OREACTO_OPTION";  
    /**
     * The three Iq keys differ only in their last digit, 0, 1 and 2 in declaration order.
     */
    String TAK_ID_FU_cond_rated_sc_current_Iq        = "PMD_ABY00000"; 
    String TAK_ID_FU_cond_rated_sc_current_Iq_fuse   = "PMD_ABY00001"; 
    String TAK_ID_FU_cond_rated_sc_current_Iq_fuseless = "PMD_ABY00002";
 
    String TAK_ID_FU_sinus_filter_select             = "P_FILTERS_SELECT";  
    String TAK_ID_FU_sinus_filter_option             = "P_FILTERS_OPTION";
    
    /**
     * The _In_ keys match the select and option keys above only by the component in their names.
     * Nothing in this interface links them.
     */
    String TAK_ID_FU_In_linereactor                  = "PMD_IN_L_REACTOR";
    String TAK_ID_FU_In_output_reactor               = "PMD_IN_O_REACTOR";
    String TAK_ID_FU_In_sinus_filter                 = "PMD_IN_SI_FILTER";
	
	/***************************
	 * on mcb and fuse 			
	 **************************/
	String TAK_ID_FUSE_SIZES[]          = { "AFBA020100000000"
                                          , "AFBA020200000000"
                                          , "AFBA020300000000"
                                          , "AFBA020400000000"
						                  , "AFBA020500000000"
						                  , "AFBA020600000000"
						                  , "AFBA020700000000"
						                  , "AFBA020800000000"
	};                   
						
	// Valid values: C,D,K,L,LI,Z					
	String TAK_ID_Kennbuchstabe_Kennlinie = "ABVC08000000";
	// Valid values: A,B,C,D,K,Z					
	String TAK_ID_Ic_Kennlinie            = "GFBK04000000";
						
	/**
	 * Each setting from here on uses the name pattern _Faktor, _max, _min, _Stufung and
	 * _Stufungsfaktor. For tr the values end in 03, 02, 01, 04 and 05, so min through
	 * Stufungsfaktor run from 01 to 05 in the key, even though the declarations list them in
	 * another order.
	 */
	String TAK_ID_tr_Faktor             = "AAEZ02020103";       //Faktor  
	String TAK_ID_tr_max                = "AAEZ02020102";       //Wert  
	String TAK_ID_tr_min                = "AAEZ02020101";       //Wert  
	String TAK_ID_tr_Stufung            = "AAEZ02020104";    
	String TAK_ID_tr_Stufungsfaktor     = "AAEZ02020105";     
	/**
	 * TAK_ID_tsd_Reference stands alone, with no min, max or step siblings, and is a
	 * sixteen-character Z-prefixed key.
	 */
	String TAK_ID_tsd_Reference         = "ZZZZTSDREFERENCE";
	/**
	 * The tde and tda keys count one higher than tr: min 02, max 03, Faktor 04, Stufung 05 and
	 * Stufungsfaktor 06. The two groups differ only in the digit pair after AAEZ0602, which is 01
	 * for tde and 02 for tda.
	 */
	String TAK_ID_tde_Faktor            = "AAEZ06020104";       //Faktor  
	String TAK_ID_tde_max               = "AAEZ06020103";       //Wert  
	String TAK_ID_tde_min               = "AAEZ06020102";       //Wert 
	String TAK_ID_tde_Stufung           = "AAEZ06020105";    
	String TAK_ID_tde_Stufungsfaktor    = "AAEZ06020106";     
	String TAK_ID_tda_Faktor            = "AAEZ06020204";       //Faktor  
	String TAK_ID_tda_max               = "AAEZ06020203";       //Wert  
	String TAK_ID_tda_min               = "AAEZ06020202";       //Wert 
	String TAK_ID_tda_Stufung           = "AAEZ06020205";    
	String TAK_ID_tda_Stufungsfaktor    = "AAEZ06020206";     

	/**
	 * Ide and Ida keep the tde and tda numbering, from min 02 to Stufungsfaktor 06, under AAEZ0601
	 * instead of AAEZ0602.
	 */
	String TAK_ID_Ide_Faktor            = "AAEZ06010104";       //Faktor  
	String TAK_ID_Ide_max               = "AAEZ06010103";       //Wert  
	String TAK_ID_Ide_min               = "AAEZ06010102";       //Wert 
	String TAK_ID_Ide_Stufung           = "AAEZ06010105";    
	String TAK_ID_Ide_Stufungsfaktor    = "AAEZ06010106";     
	String TAK_ID_Ida_Faktor            = "AAEZ06010204";       //Faktor  
	String TAK_ID_Ida_max               = "AAEZ06010203";       //Wert  
	String TAK_ID_Ida_min               = "AAEZ06010202";       //Wert 
	String TAK_ID_Ida_Stufung           = "AAEZ06010205";    
	String TAK_ID_Ida_Stufungsfaktor    = "AAEZ06010206";    
  
	/**
	 * The ti and Ii keys move the counter two places left. Min, max, Faktor, Stufung and
	 * Stufungsfaktor end in 0100, 0200, 0300, 0400 and 0500, after AAEZ0703 for ti and AAEZ0702
	 * for Ii.
	 */
	String TAK_ID_ti_Faktor             = "AAEZ07030300";       //Faktor  
	String TAK_ID_ti_max                = "AAEZ07030200";       //Wert  
	String TAK_ID_ti_min                = "AAEZ07030100";       //Wert 
	String TAK_ID_ti_Stufung            = "AAEZ07030400";    
	String TAK_ID_ti_Stufungsfaktor     = "AAEZ07030500";     
	String TAK_ID_Ii_Faktor             = "AAEZ07020300";       //Faktor  
	String TAK_ID_Ii_max                = "AAEZ07020200";       //Wert  
	String TAK_ID_Ii_min                = "AAEZ07020100";       //Wert 
	String TAK_ID_Ii_Stufung            = "AAEZ07020400";    
	String TAK_ID_Ii_Stufungsfaktor     = "AAEZ07020500";     
  
  
	/**
	 * These flags mix key lengths. TAK_ID_I_Switch_OFF_Able has twelve characters, while the S, L
	 * and G variants have sixteen, ending in four extra zeros.
	 */
	String TAK_ID_I_Switch_OFF_Able     = "AAEZ07010000";       // J/N 
	String TAK_ID_S_Switch_OFF_Able     = "AAEZ060400000000";   // J/N 
	String TAK_ID_L_Switch_OFF_Able     = "AAEZ020700000000";   // J/N 
	String TAK_ID_G_Switch_OFF_Able     = "AAEZ080100000000";   // J/N 
	String TAK_ID_L_Switchable          = "AAEZ020600000000";   // J/N 
	String TAK_ID_I_Einstellbar         = "AAJZ01010200";       // J/N 
	String TAK_ID_L_Einstellbar         = "AAJZ01010100";       // J/N 
  
	/**
	 * Ir uses the same 0100 to 0500 numbering as ti and Ii, under AAEZ0201.
	 */
	String TAK_ID_Ir_Faktor             = "AAEZ02010300";       //Faktor  
	String TAK_ID_Ir_max                = "AAEZ02010200";       //Wert  
	String TAK_ID_Ir_min                = "AAEZ02010100";       //Wert 
	String TAK_ID_Ir_Stufung            = "AAEZ02010400";    
	String TAK_ID_Ir_Stufungsfaktor     = "AAEZ02010500";     
  
	/**
	 * Ip declares max before min, but its values keep the same scheme: min 0100, max 0200, Faktor
	 * 0300, Stufung 0400 and Stufungsfaktor 0500.
	 */
	String TAK_ID_Ip_max = "AAEZ02110200";       //Wert  
	String TAK_ID_Ip_min = "AAEZ02110100";       //Wert  
	String TAK_ID_Ip_Faktor = "AAEZ02110300";       //Faktor  
	String TAK_ID_Ip_Stufung = "AAEZ02110400";  
	String TAK_ID_Ip_Stufungsfaktor = "AAEZ02110500";   

	/**
	 * The L_I4_T keys have sixteen characters and their own digit order after AAEZ020202: Stufung
	 * 04, FakStufung 05, Min 06, Max 07 and Faktor 08.
	 */
	String TAK_ID_L_I4_T_Max = "AAEZ020202070000";
	String TAK_ID_L_I4_T_Min = "AAEZ020202060000";
	String TAK_ID_L_I4_T_Faktor = "AAEZ020202080000";
	String TAK_ID_L_I4_T_Stufung = "AAEZ020202040000";
	String TAK_ID_L_I4_T_FakStufung = "AAEZ020202050000";

	/**
	 * L_Ip_T uses Stufung 04, FakStufung 05, Faktor 07, Min 08 and Max 09 after AAEZ021201, which
	 * does not match the L_I4_T order. Check each value on its own rather than deriving it from a
	 * sibling.
	 */
	String TAK_ID_L_Ip_T_FakStufung = "AAEZ021201050000";
	String TAK_ID_L_Ip_T_Faktor = "AAEZ021201070000";
	String TAK_ID_L_Ip_T_Max = "AAEZ021201090000";
	String TAK_ID_L_Ip_T_Min = "AAEZ021201080000";
	String TAK_ID_L_Ip_T_Stufung = "AAEZ021201040000";
					
	String TAK_ID_I2t_Kennlinien_Name = "AEGK02010000";  
	//  Kennlinie  
	//  Einschalten
	String TAK_ID_Ig_I2tEINMaxWert = "AAEZ08030102"; //Wert
	/**
	 * In each I2t group the last two digits give the role: MinWert 01, MaxWert 02, Faktor 03,
	 * Stufung 04 and FStufung 05. EIN and AUS differ in the pair before those digits, as in
	 * AAEZ08030103 against AAEZ08030203.
	 */
	String TAK_ID_Ig_I2tEINMinWert = "AAEZ08030101"; //Wert
	String TAK_ID_Ig_I2tEINFaktor = "AAEZ08030103"; //Faktor
	String TAK_ID_Ig_I2tEINStufung = "AAEZ08030104";
	String TAK_ID_Ig_I2tEINFStufung = "AAEZ08030105";

	// Ausschalten
	String TAK_ID_Ig_I2tAUSMaxWert = "AAEZ08030202";     // Wert
	String TAK_ID_Ig_I2tAUSMinWert = "AAEZ08030201";     // Wert
	String TAK_ID_Ig_I2tAUSFaktor = "AAEZ08030203";      // Faktor
	String TAK_ID_Ig_I2tAUSStufung = "AAEZ08030204";
	String TAK_ID_Ig_I2tAUSFStufung = "AAEZ08030205";

	/**
	 * TAK_ID_Ig_I2tMemory is a single key with no min, max or step siblings.
	 */
	String TAK_ID_Ig_I2tMemory = "AAEZ02020106";

	/**
	 * The Tg groups repeat the Ig numbering with AAEZ0805 in place of AAEZ0803. For example, the
	 * EIN factor is AAEZ08050103 against AAEZ08030103.
	 */
	String TAK_ID_Tg_I2tEINMaxWert = "AAEZ08050102";
	String TAK_ID_Tg_I2tEINMinWert = "AAEZ08050101";
	String TAK_ID_Tg_I2tEINFaktor = "AAEZ08050103";
	String TAK_ID_Tg_I2tEINStufung = "AAEZ08050104";
	String TAK_ID_Tg_I2tEINFStufung = "AAEZ08050105";

	// Ausschalten
	String TAK_ID_Tg_I2tAUSMaxWert = "AAEZ08050202";
	String TAK_ID_Tg_I2tAUSMinWert = "AAEZ08050201";
	String TAK_ID_Tg_I2tAUSFaktor = "AAEZ08050203";
	String TAK_ID_Tg_I2tAUSStufung = "AAEZ08050204";
	String TAK_ID_Tg_I2tAUSFStufung = "AAEZ08050205";

	/**
	 * Ig_Alarm uses the 0100 to 0500 counter of ti and Ii, with MaxWert at 0100 and MinWert at
	 * 0200.
	 */
	String TAK_ID_Ig_AlarmMaxWert = "AAEZ08020100";
	String TAK_ID_Ig_AlarmMinWert = "AAEZ08020200";
	String TAK_ID_Ig_AlarmFaktor = "AAEZ08020300";
	String TAK_ID_Ig_AlarmStufung = "AAEZ08020400";
	String TAK_ID_Ig_AlarmFStufung = "AAEZ08020500";
										  
	String TAK_ID_Schaltleistungsklasse = "AEFC00000000";   // Schaltleistungsklasse , Liste (H,M) 
	String TAK_ID_Sicherungsbetriebsklasse = "ABGD00000000";  // Sicherungsbetriebsklasse (g,g/R,K,K/R)  
	String TAK_ID_BemessungsNennstrom = "AAMZ00000000"; // Bemessungsnennstrom AC
															   
	/**
	 * TAK_ID_PolSystem, TAK_ID_Polzahl and TAK_ID_MCB_3N share the AAAC prefix but hold three
	 * distinct keys (04, 00 and 05), so they are not interchangeable.
	 */
	String TAK_ID_PolSystem     = "AAAC04000000";        // 1-poles/2-polig/3-polig/4-poles 
															   
	String TAK_ID_Ausloeseklasse = "AAQO000000000000";
	String TAK_ID_Icn                     = "ABVE00000000";        // Icn
	/**
	 * TAK_ID_BemessungsNennSpannung has the same value as TAK_ID_Un_Switch. Equal String literals
	 * are interned, so the two constants are one object and compare equal even with ==.
	 */
	String TAK_ID_BemessungsNennSpannung     = "ABRP00000000";
	String TAK_ID_MaxBemessungsNennstrom     = "AEFB00000000";
	String TAK_ID_Grundtyp                   = "ACLQ01000000";
	String TAK_ID_Anwendung            = "ADTZ00000000";
	String TAK_ID_Antrieb              = "AACT00000000";

	String TAK_ID_Einbauart      = "AAFM00000000";
	String TAK_ID_Polzahl        = "AAAC00000000";
										
	String TAK_ID_SelektivitaetsMatrixNummer = "ADKE04000000";
	String TAK_ID_LS_Hauptanschlussart       = "ABON00000000";
	String TAK_ID_MaxBemessungsNennspannung  = "ABRP05020000";
	String TAK_ID_Un_Switch                  = "ABRP00000000";
	/**
	 * TAK_ID_Un_MCB_Switch holds the same key as TAK_ID_MaxBemessungsNennspannung. Changing one
	 * literal alone makes them diverge.
	 */
	String TAK_ID_Un_MCB_Switch              = "ABRP05020000";
	String TAK_ID_KurzschlussAusschaltVermoegen_Icu= "ABDC00000000";
	String TAK_ID_KurzschlussAusschaltVermoegen_IcuPlus = "Z_ICUPLUS_KA";
	String TAK_ID_KurzschlussEinschaltVermoegen_Icm=  "ABDP00000000";
	String TAK_ID_Kurzschluss_Icw                   = "ABZE00000000";
	String TAK_ID_Pruefstrom                       = "ABVC05000000";
	String TAK_ID_I4                               = "ABVC06000000";
	String TAK_ID_I5                               = "ABVC07000000";
	String TAK_ID_Ausloesertyp                     = "AAJZ01000000";
	String TAK_ID_Id_e_a                           = "AAEZ06010201";
	/**
	 * These three keys have sixteen characters each, with a Z-and-zero run before the named
	 * suffix.
	 */
	String TAK_ID_MAX_MV_VOLTAGE                   = "ZZZZ0000000UNMAX";
	String TAK_ID_MIN_MV_VOLTAGE                   = "ZZZZ0000000UNMIN";
	String TAK_ID_IHH_MIN                          = "ZZZZ000000IHHMIN";
	String TAK_ID_Ausloesekurve_Name               = "ADTA01000000";
	/**
	 * TAK_ID_MaxZulDurchlasstromIc and TAK_ID_MaxZulDI2t reappear below, with identical values, as
	 * TAK_ID_FiIc_Old and TAK_ID_FiI2t_Old.
	 */
	String TAK_ID_MaxZulDurchlasstromIc            = "ZZZZZMAXDURC";
	String TAK_ID_MaxZulDI2t                       = "ZZZZZMAXI2TW";
	String TAK_ID_Produkt_Kurzbeschreibung         = "AAJK01000000";
	String TAK_ID_Produkt_Beschreibung             = "AAJK02000000";
	String TAK_ID_Uebergeordnete_Beschreibung      = "AEBZ02000000";
	String TAK_ID_ZusUebergeordnete_Beschreibung   = "AEBZ02010000";
	String TAK_ID_Detailierte_Beschreibung         = "AEBZ03000000";
	String TAK_ID_Umgebungstemperatur               = "ACNV00000000";
	String TAK_ID_Kommunikation                     = "AAIX000000000000";
	// Taks for Betriebsklasse MCB
	String TAK_ID_Leitungsschutzschalterart = "ABCI00000000";
	String TAK_ID_MCB_3N                    = "AAAC05000000";
	// Taks for Betriebsklasse fuse
	String TAK_ID_SicherungsbemessungsspannungAC = "AAAB23000000";
	// Taks for Betriebsklasse SB
	String TAK_ID_Si_Ausfuehrungsart            = "AACY00000000";
	String TAK_ID_Sicherungsbaugroesse          = "AAAM00000000";

	// Taks for Betriebsklasse LT
	String TAK_ID_LT_Ausfuehrungsart            = "AACY00000000";
	/**
	 * TAK_ID_Si_Ausfuehrungsart, TAK_ID_LT_Ausfuehrungsart and TAK_ID_FiAusfuehrungsart all hold
	 * AACY00000000, and TAK_ID_LT_Hauptanschlussart equals TAK_ID_LS_Hauptanschlussart. Separate
	 * names per section do not mean separate keys.
	 */
	String TAK_ID_LT_Hauptanschlussart          = "ABON00000000";
	// Taks for Betriebsklasse FI																				  
	String TAK_ID_FiFunktionsTyp                = "ABGJ00000000";
	/**
	 * Several Fi names repeat earlier keys. FiEinbauart equals Einbauart, FiPolzahl equals
	 * Polzahl, FiBemessungsNennStrom equals BemessungsNennstrom, FiBemessungsNennSpannung equals
	 * SicherungsbemessungsspannungAC, and FiUmgebungstemperatur equals Umgebungstemperatur.
	 */
	String TAK_ID_FiStromart                    = "ABNO00000000";
	String TAK_ID_FiEinbauart                   = "AAFM00000000";
	String TAK_ID_FiPolzahl                     = "AAAC00000000";
	/**
	 * FiStromartTyp differs from FiStromart only in its fifth and sixth characters, 01 instead of
	 * 00.
	 */
	String TAK_ID_FiStromartTyp                 = "ABNO01000000";
	String TAK_ID_FiGeraeteGruppe               = "AEHD00000000";
	String TAK_ID_FiEinbautiefe                 = "AAAD20000000";
	String TAK_ID_FiTeilungseinheiten           = "AEAU00000000";
	String TAK_ID_FiAbschaltzeit                =  "AEHS040100000000";
	String TAK_ID_FiBemessungsNennStrom         = "AAMZ00000000";
	String TAK_ID_FiBemessungsFehlerStrom       = "ABFP04000000";
	String TAK_ID_FiBemessungsNennSpannung      = "AAAB23000000";
	String TAK_ID_FiUmgebungstemperatur         = "ACNV00000000";
	String TAK_ID_FuerSiBaugroesse              = "AAJZ78000000";
	String TAK_ID_FiAusfuehrungsart             = "AACY00000000";
	/**
	 * The Fi Ic and I2t keys come in pairs: a sixteen-character key, and an _Old key equal to the
	 * MaxZul key above.
	 */
	String TAK_ID_FiIc                          = "ABBY030000000000";
	String TAK_ID_FiIc_Old                      = "ZZZZZMAXDURC";
	String TAK_ID_FiI2t                         = "ABGI020000000000";
	String TAK_ID_FiI2t_Old                     = "ZZZZZMAXI2TW";
	String TAK_ID_Schalterart                   = "AEEZ00000000";
	String TAK_ID_AmzTypes                      = "ABHS03000000";
	String TAK_ID_Schutzfunktion                = "ABHS02000000";
	String TAK_ID_Zulaessige_Belastung          = "AAMZ14000000";
	// Taks for Betriebsklasse LS
	String TAK_ID_ErsterHilfsausloeser           = "AAIJ00000000";
	/**
	 * The two Hilfsausloeser keys here differ in their fourth letter, J against N.
	 * TAK_ID_Hilfsausloeser further down is a third, separate key.
	 */
	String TAK_ID_ZweiterHilfsausloeser          = "AAIN00000000";
	String TAK_ID_ErdschlussBeschreibung         = "ADTG050000000000";
	// Taks for fuse
	String TAK_ID_SicherungsbaugroessenRang      = "ZZZZ0BAURANG";
	// Generic TAKS independent from the OrderPlanType:
	String TAK_ID_Hilfsausloeser                 = "AAPR00000000";
	/**
	 * TAK_ID_Ausfuehrung shares the AAJZ prefix with TAK_ID_Ausloesertyp, TAK_ID_FuerSiBaugroesse
	 * and the Einstellbar flags, but it is a separate key.
	 */
	String TAK_ID_Ausfuehrung                    = "AAJZ00000000";

	// Supply voltage ranges
	String TAK_ID_Us_AC_min                      = "AAZQ300101000000";
	/**
	 * The four supply-voltage keys differ only in two digit pairs after AAZQ30: first 01 for AC or
	 * 02 for DC, then 01 for min or 02 for max. For example, TAK_ID_Us_DC_min is AAZQ300201000000.
	 */
	String TAK_ID_Us_AC_max                      = "AAZQ300102000000";
	String TAK_ID_Us_DC_min                      = "AAZQ300201000000";
	String TAK_ID_Us_DC_max                      = "AAZQ300202000000";
	
	/**
	 * TAK_ID_CONTACTOR_NOMINALLOAD has twelve characters, while TAK_ID_CONTACTOR_CATEGORY is a
	 * sixteen-character Z-prefixed key.
	 */
	String TAK_ID_CONTACTOR_NOMINALLOAD = "BAEW01000000";
	String TAK_ID_CONTACTOR_CATEGORY = "ZZZZGATECATEGORY";

	String TAK_ID_FiLVText      = "WAAA97000000";
	String TAK_ID_LV_Text      = "WAAT00000000";
	
	// TAKs for FU and Switchboard
	String TAK_ID_SPD_CLASS       = "ZZZZSPDCLASS";
	/**
	 * The SPD keys mix forms: twelve-character plain or Z-prefixed keys, a sixteen-character PMD_
	 * key, and twelve-character PMD keys without the underscore. Copy each literal exactly.
	 */
	String TAK_ID_SPD_FUSECURRENT = "ABP463001000";
	String TAK_ID_SPD_UC          = "PMD_ABM707001000";
	String TAK_ID_SPD_IP          = "ABP489001000";
	String TAK_ID_SPD_LDC         = "PMDABM708001";
	String TAK_ID_SPD_COM         = "PMDABM705001";
	
	// TAKs for Cabling Material
	String TAK_ID_LP_CLASS = "ZZZZFLASHPCLASS";
	
	/**
	 * TAK_ID_BedBemIkSi is a twelve-character Z-prefixed key with no related constants.
	 */
	String TAK_ID_BedBemIkSi = "ZZZZZBEDKURZ";
	
	/**
	 * TAK_ID_BackupMatrixNummer and TAK_ID_SelektivitaetsMatrixNummer are separate keys with
	 * different prefixes, ABOZ and ADKE.
	 */
	String TAK_ID_BackupMatrixNummer = "ABOZ05000000";
	
}
