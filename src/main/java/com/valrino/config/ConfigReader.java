package com.valrino.config;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// ConfigReader
//  steps through a stream of "data entities", one per readTree() call.
//
//	Data entities consist of:
//
//	  o a group header of the form:
//			[GroupName]
//	  o a set of directive lines:
//			key param1 param2 ...
//	  o the end of group marked by reaching a new group header;
//	    a line [end] closes the whole stream.
//
//	Lines beginning with '#' are comments; empty lines are skipped.
//
class ConfigReader {
	private final String endTag = "end";
	private BufferedReader reader;
	private final Pattern groupPattern = Pattern.compile("^\\[(.*)\\]$");
	private String currentLine;
	private String peeked = null;
	
	ConfigReader(BufferedReader reader) {
		this.reader = reader;
		this.currentLine = "";
	}
	
	/**
	 * Returns the pushed-back line first. Once end of stream or close() sets currentLine to null,
	 * it stays null. Comment lines come back as empty strings.
	 */
	private String readNextLine() throws IOException {
		if(peeked != null) {
			currentLine = peeked;
			peeked = null;
		}
		else if(currentLine != null) {
			currentLine = reader.readLine();
			if(currentLine != null) {
				currentLine = currentLine.trim();
				if(currentLine.startsWith("#"))
					currentLine = "";
			}
		}
		return currentLine;
	}
	
	/**
	 * Single-line pushback; only the line just read can be returned.
	 */
	private void unread() {
		peeked = currentLine;
	}

	public ConfigTree readTree() throws IOException {
		ConfigTree tree = null;
		readNextLine();
		// Lines before the first header are discarded.
		while(currentLine != null) {
			Matcher matcher = groupPattern.matcher(currentLine);
			if(matcher.find()) {
				String tag = matcher.group(1);
				if(tag.equals(endTag)) {
					// Reading "[end]" leaves tree null, so this call and every later one return
					// null.
					close();
				}
				else {
					tree = new ConfigTree(tag);
				}
				break;
			}
			readNextLine();
		}
		
		if(tree != null) {
			while(readNextLine() != null) {
				if(currentLine.isEmpty())
					continue;	// skip empty lines
				if(groupPattern.matcher(currentLine).find()) {
					// The next header is pushed back so the following readTree call starts from
					// it.
					unread();
					break;
				}
				tree.lines.add(currentLine);
			}
		}
		return tree;
	}

	public void close() {
		currentLine = null;
		try {
			reader.close();
		} catch (IOException e) {}
	}
}
