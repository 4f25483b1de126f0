/*
 * Holds one agreement, evaluation or comment attached to a path of node names and a list of
 * categories, and converts to and from RepoAgreement by splitting and joining semicolon-separated
 * lists. Extra constructors derive a follow-up record with new author and text but a copied path,
 * or a record whose path is cut down to a given depth. inRange checks whether this record's path
 * leads a given node path, and getLevelNodes labels each path position with the matching LEVELS
 * entry.
 */
package mx.dramevia.frontend.viewer.panel.data;

import mx.dramevia.shared.objects.viewer.RepoAgreement;
import mx.dramevia.utility.Dates;
import mx.dramevia.utility.Strings;

import org.json.JSONObject;

public class AgreementRec {
	/**
	 * The EVAL codes index EVALS; EVALSNA drops the "NA" entry, so its positions sit one below the
	 * codes, with EVALSNA[0] holding EVALS[EVALEX].
	 */
	public  static final int EVALNA		= 0;
	public  static final int EVALEX		= 1;
	public  static final int EVALBI		= 2;
	public  static final int EVALRE		= 3;
	public  static final int EVALDE		= 4;
	public  static final String[] EVALS	= {"NA", "Excelente", "Bien", "Regular", "Deficiente"};
	public  static final String[] EVALSNA = {EVALS[EVALEX], EVALS[EVALBI], EVALS[EVALRE], EVALS[EVALDE]};
	
	/**
	 * getLevelNodes labels path position i with LEVELS[i], so these codes also match path depths.
	 */
	public  static final int LEVELALL	= 0;
	public  static final int LEVELREGION= 1;
	public  static final int LEVELSUCURSAL= 2;
	public  static final String[] LEVELS= {"Todo", "Región", "Sucursal"};
	
	public  static final int TYPEAGREE  = 0;
	public  static final int TYPEEVAL  = 1;
	public  static final int TYPECOM  = 2;
	public  static final String[] TYPES = {"Acuerdo", "Evaluación", "Comentario"};
	
	private String id;
	/**
	 * Set from the caller except where the follow-up constructor overrides it by record type.
	 */
	private int index;
    private String[] nodes;
    private String[] categories;
    private String userId;
    private String userName;
    private String userHead;
    private int dateinx;
    private int type;
    private int eval;
    private String text;

    /**
     * Splits both semicolon lists and then hands over to the array constructor.
     */
    public AgreementRec(final String nodes, final String categories, final String id, final int index, final String userId, final String userName, final String userHead, int dateinx, int type, int eval, String text) {
    	this(Strings.tokenizer(nodes, ";"), Strings.tokenizer(categories, ";"), id, index, userId, userName, userHead, dateinx, type , eval, text);
    }

    /**
     * Keeps the given arrays themselves, so later changes to them show through this record.
     */
    public AgreementRec(final String[] nodes, final String[] categories, final String id, final int index, final String userId, final String userName, final String userHead, int dateinx, int type, int eval, String text) {
        this.nodes = nodes;
        this.categories = categories;
        this.id = id;
        this.index = index;
        this.userId = userId;
        this.userName = userName;
        this.userHead = userHead;
        this.dateinx = dateinx;
        this.type = type;
        this.eval = eval;
        this.text = text;
    }

    /**
     * Copies the node and category arrays so the new record does not share them with rec, keeps
     * rec's id and fixes the index by type: a comment with index 3 gets 4, a comment with index 0
     * or 1 gets 2, an evaluation always gets 2, and an agreement keeps the given index.
     */
    public AgreementRec(AgreementRec rec, int index, final String userId, final String userName, final String userHead, int dateinx, int type, int eval, String text) {
    	nodes = new String[rec.nodes.length];
    	System.arraycopy(rec.nodes, 0, nodes, 0, rec.nodes.length);
    	categories = new String[rec.categories.length];
    	System.arraycopy(rec.categories, 0, categories, 0, rec.categories.length);
	   	id = rec.getId();
	   	this.index = index;
        this.userId = userId;
        this.userName = userName;
        this.userHead = userHead;
        this.dateinx = dateinx;
        this.type = type;
        this.eval = eval;
        this.text = text;
        
        if(type==TYPECOM)
        	this.index=index>1?(index+1):2;
        else if(type==TYPEEVAL)
        	this.index=2;
    }

    public AgreementRec(AgreementRec rec, int dateinx, int level, int eval, String text) {
    	if(level<0)
    		level = 0;
    	if(level>rec.nodes.length)
    		level = rec.nodes.length;
    	nodes = new String[level];
    	System.arraycopy(rec.nodes, 0, nodes, 0, level);
    	categories = rec.categories;
	   	id = rec.id;
	   	index = rec.index;
        userId = rec.userId;
        userName = rec.userName;
        userHead = rec.userHead;
        this.dateinx = dateinx;
        type = rec.type;
        this.eval = eval;
        this.text = text;
    }

    public AgreementRec(RepoAgreement agreement) {
	   	id = agreement.getId();
	   	index = agreement.getIndex();
    	nodes = Strings.tokenizer(agreement.getNodes(), ";");
    	categories = Strings.tokenizer(agreement.getCategories(), ";");
        userId = agreement.getUserId();
        userName = agreement.getUserName();
        userHead = agreement.getUserHead();
        dateinx = agreement.getDateinx();
        type = agreement.getType();
        eval = agreement.getEval();
        text = agreement.getText();
    }

    /**
     * Joins each list with ";" between elements and none at the end: {"A","B"} gives "A;B", and an
     * empty array gives "".
     */
    public RepoAgreement getAgreement() {
    	String snodes = "";
    	for(int i=0; i<nodes.length; i++) { 
    		if(i>0)
    			snodes+=";";
    		snodes+=nodes[i];
    	}
    	String scategories = "";
    	for(int i=0; i<categories.length; i++) { 
    		if(i>0)
    			scategories+=";";
    		scategories+=categories[i];
    	}
    	RepoAgreement agreement = new RepoAgreement(new JSONObject());
    	agreement.setId(id);
    	agreement.setIndex(index);
    	agreement.setNodes(snodes);
    	agreement.setCategories(scategories);
    	agreement.setUserId(userId);
    	agreement.setUserName(userName);
    	agreement.setUserHead(userHead);
    	agreement.setDateinx(dateinx);
    	agreement.setType(type);
    	agreement.setEval(eval);
    	agreement.setText(text);
    	return agreement;
    }

    public boolean inRange(String[] node) {
    	// The agreement's path must lead the node's path: one filed at "Todo" covers every node,
    	// one filed at a region covers that region and its branches.
    	for(int i=0; i<nodes.length; i++) {
    		if(i>=node.length||!nodes[i].equals(node[i]))
    			return false;
    	}
    	
    	return true;
    }

    
    public String getDateValue() {
    	// dateinx is widened through Dates.toLong before it is formatted as a date string.
    	return Dates.getDateString(Dates.toLong(dateinx));
    }
    
    /**
     * Builds "userId-userName/userHead".
     */
    public String getUserDesc() {
    	StringBuffer sb = new StringBuffer();
    	sb.append(getUserId());
    	sb.append("-");
    	sb.append(getUserName());
    	sb.append("/");
    	sb.append(getUserHead());
    	
    	return sb.toString();
    }
    
    public String[] getLevelNodes() {
    	String[] nodex = new String[nodes.length];
    	for(int i=0; i<nodex.length; i++) {
    		nodex[i] = LEVELS[i];
    		if(i>0)
    			nodex[i]+=": "+nodes[i];
    	}
    	return nodex;
    }
    
    /**
     * Returns the internal array, so a caller that edits it changes this record.
     */
    public String[] getNodes() {
    	return nodes;
    }
    
    public String getId() {
    	return id;
    }
    
    public int getIndex() {
    	return index;
    }
    
    public String getUserId() {
    	return userId;
    }
    
    public String getUserName() {
    	return userName;
    }
    
    public String getUserHead() {
    	return userHead;
    }
    
    public int getDateinx() {
    	return dateinx;
    }
    
    public int getType() {
    	return type;
    }
    
    public String getText() {
    	return text;
    }
}
