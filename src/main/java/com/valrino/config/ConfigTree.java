/*
 * Builds a tree of configuration groups from the blocks ConfigReader yields, one readTree() call
 * per block. parse() keeps a cursor node: a block tagged groupName opens a node keyed by the
 * block's first line in its parent's groups map, later blocks become children of it, and a
 * "/groupName" block moves the cursor back to the parent. getParams() turns a node's lines into a
 * cached map.
 */
package com.valrino.config;

import com.valrino.log.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigTree {

	private ConfigTree parent;
	public final String tag;
	private List<ConfigTree> children = new ArrayList<>();
	private Map<String, ConfigTree> groups = new LinkedHashMap<>();
	List<String> lines = new ArrayList<>();
	private Map<String, String> params = null;
	private String groupKey = "";
	
	public ConfigTree(String tag) {
		this(tag, null);
	}
	
	public ConfigTree(String tag, ConfigTree parent) {
		this.tag = tag;
		this.parent = parent;
	}
	 
	public static ConfigTree parse(InputStreamReader is) {
		return parse(is, "");
	}
	 
	/**
	 * For groupName "Dev", the blocks [Dev] phone, [Net] ip 1, [/Dev] give TOP.groups {phone ->
	 * node with child Net}; a second [Dev] with no [/Dev] before it becomes a sibling of the
	 * first. A read error logs and returns null.
	 */
	public static ConfigTree parse(InputStreamReader is, String groupName) {
		if (groupName == null) {
			groupName = "";
		}
		BufferedReader br = new BufferedReader(is);
		String lastGroup = "";
		ConfigTree top = new ConfigTree("TOP");
		ConfigTree current = top;
		ConfigReader reader = new ConfigReader(br);
		ConfigTree ct;
		while(true) {
			try {
				ct = reader.readTree();
			} catch (IOException e) {
				AppLogger.error("error reading '" + is + "'");
				return null;
			}
			if(ct == null) {
				break;
			}
			if(ct.tag.equals("/"+lastGroup)) {
				current = current.parent;
				lastGroup = "";
			}
			else {
				ConfigTree insertAt = current;
				if (ct.tag.equals(groupName) && ct.tag.equals(lastGroup)) {
					insertAt = current.parent;
					lastGroup = "";
				}
				if(ct.tag.equals(groupName)) {
					// With no lines the node's hash code becomes the key; with several only the
					// first is used, after a warning and a stderr dump.
					if(ct.lines.size() != 1) {
						if(ct.lines.isEmpty()) {
							ct.lines.add(Integer.toString(ct.hashCode()));
						}
						String erm = "found group header " + groupName + " with " + ct.lines.size() + " lines;  using first line or random hash";
						AppLogger.warn(erm);
						ct.dump(System.err);
					}
					// A repeated key only warns; the put below replaces the earlier node.
					if(insertAt.groups.containsKey(ct.lines.get(0))) {
						AppLogger.warn("duplicate group key: " + ct.lines.get(0) + " in CfgTree with tag = " + insertAt.tag);
					}
					insertAt = new ConfigTree(ct.lines.get(0), insertAt);
					insertAt.parent.groups.put(insertAt.tag, insertAt);
					lastGroup = ct.tag;
					insertAt.groupKey = lastGroup;
				}
				else {
					// Plain blocks keep a null parent and the cursor stays put, so they are
					// leaves.
					insertAt.children.add(ct);
				}
				current = insertAt;
			}
		}
		
		reader.close();
		return top;
	}
	
	/**
	 * Each level indents two spaces; group subtrees indent four, under a "group:" line naming the
	 * header.
	 */
	private void dump(PrintStream ps, String tabs)
	{
		ps.println(tabs + "tag: " + tag);
		for(Iterator<String> i = lines.iterator(); i.hasNext(); ) {
			String line = i.next();
			ps.println(tabs + "  line: '" + line + "'");
		}
		if(params != null) {
			for(Iterator<String> i = params.keySet().iterator(); i.hasNext(); ) {
				String key = i.next();
				ps.println(tabs + "  " + key + " => " + params.get(key));
			}
		}
		for(Iterator<ConfigTree> i = children.iterator(); i.hasNext(); ) {
			i.next().dump(ps, tabs + "  ");
		}
		for(Iterator<String> i = groups.keySet().iterator(); i.hasNext(); ) {
			ConfigTree g = groups.get(i.next());
			ps.println(tabs + "  group: " + g.groupKey);
			g.dump(ps, tabs + "    ");
		}
	}
	
	/**
	 * Get named child or return null
	 * @param name Name of child to find 
	 * @return ConfigTree or null
	 */
	public ConfigTree getChild(String name) {
		for (Iterator<ConfigTree> iterator = children.iterator(); iterator.hasNext();) {
			ConfigTree tag = iterator.next();
			if (name.equals(tag.tag)) {
				return tag;
			}
		}
		return null;
	}
	
	/**
	 * Returns the live list; once getParams() has run, changes no longer reach its cached map.
	 */
	public List<String> getLines() {
		return lines;
	}

	public void dump(PrintStream ps) {
		dump(ps, "");
	}

	/**
	 * Get named child or create it if not existing
	 * @param name Name of child to find 
	 * @return ConfigTree never null
	 */
	public ConfigTree getOrCreateChild(String name) {
		ConfigTree tree = getChild(name);
		if (tree == null) {
			tree = new ConfigTree(name, this);
			children.add(tree);
		}
		return tree;
	}

	// Parse 1 line at a time as 2 strings with white space between; returns map
	// of parameters; no parameter value splitting... use getLines() for that.
	public Map<String, String> getParams() {
		if(params != null)  {
			return params;
		}
		params = new HashMap<>();
		for(Iterator<String> i = lines.iterator(); i.hasNext(); ) {
			String line = i.next();
			// The limit of 2 splits at the first whitespace run only: "port 80 tcp" gives "port"
			// -> "80 tcp", and a bare "debug" maps to the string "NULL"; a repeated key warns and
			// the later value wins.
			String [] args = line.split("\\s+", 2);
			if(params.containsKey(args[0])) {
				AppLogger.warn("duplicate parameter key " + args[0] + " in CfgTree with tag " + tag);
			}
			if(args.length == 1) {
				params.put(args[0], "NULL");
			}
			else if(args.length > 1) {
				params.put(args[0], args[1]);
			}
		}
		return params;
	}
}
