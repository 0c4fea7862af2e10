package oracle.retail.stores.receipts.formatting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.retail.stores.receipts.model.AbstractElement;
import oracle.retail.stores.receipts.model.AbstractReport;
import oracle.retail.stores.receipts.model.Blueprint;
import oracle.retail.stores.receipts.model.CopyElement;
import oracle.retail.stores.receipts.model.Element;
import oracle.retail.stores.receipts.model.ElementEnum;
import oracle.retail.stores.receipts.model.Group;
import oracle.retail.stores.receipts.model.Line;
import oracle.retail.stores.receipts.model.MethodElement;
import oracle.retail.stores.receipts.model.Report;
import oracle.retail.stores.receipts.xml.DocumentUtility;

import org.jdom2.Document;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Utility class to add padding to every label in the blueprint at the specified path, or in every blueprint of the
 * specified directory.
 */
public class BlueprintPadder
{
    /**
     * Groups 1 and 3 of each pattern are written back unchanged and group 2 is wrapped by the
     * padding. For example, text="  Total: " followed by a space gives group 1 text="␣␣, group 2
     * Total and group 3 :␣"␣, so prefix "<" and suffix ">" yield text="  <Total>: ". The trailing
     * quote and space are required, so an attribute directly followed by "/>" or ">" is not
     * matched.
     */
    public static final String PATTERN_TEXT = "(text=\"[\\W]*)([^\"]*[\\w])([\\W]*\" )";
    public static final String PATTERN_VALUEWHENPRINTED = "(valuePrintedWhen[\\w]*=\"[^\"]*)([\\s]*[\\w]*)([\\W]*\" )";
    /**
     * Matches a word, '#', at least two non-'|' characters and an optional '|'. For example,
     * "fmt#Total|" becomes "fmt#<Total>|". A single character after '#' does not match and is left
     * alone.
     */
    public static final String PATTERN_FORMATTER = "(\\w+\\#)([^\\|]{2,})([\\|]?)";
    public static final String PATTERN_COPY = "(<copyText>)([\\s\\w]+)(</copyText>)";
    public static final String PATTERN = "([\\W]*)([\\w ]*)([\\W]*)";
    /**
     * buildReplacement combines these as "$1" + prefix + "$2" + suffix + "$3".
     */
    public static final String BACKREFERNCE_1 = "$1";
    public static final String BACKREFERNCE_2 = "$2";
    public static final String BACKREFERNCE_3 = "$3";
    
    /**
     * Compiled on every execute call and used only for the method formatter text.
     */
    protected Pattern formatterPattern;

    /**
     * Set from the command line by main. The suffix stays null when no third argument is given.
     */
    protected String prefix;
    protected String suffix;

    /**
     * Parses the BPT file, pads every element of every line in every group of every Report, then
     * overwrites the same file with the result.
     */
    public void execute(File bptFile) throws Exception
    {
        this.formatterPattern = Pattern.compile(PATTERN_FORMATTER);

        FileInputStream fis = null;
        FileOutputStream fos = null;
        try
        {
            // create Document from BPT using JDOM2
            fis = new FileInputStream(bptFile);
            SAXBuilder parser = new SAXBuilder();
            // External entities are switched off so parsing the BPT never pulls in outside files
            // or URLs.
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = parser.build(fis);

            // iterate through AbstractReport objects
            // retrieve all Lines and their AbstractElement elements
            // update each AbstractElement's appropriate text field with the padded text
            String replacement = buildReplacement(this.prefix, this.suffix);
            
            // Both locales are fixed to English, so the padding never depends on the JVM default
            // locale.
            Blueprint blueprint = DocumentUtility.getBlueprint(doc, Locale.ENGLISH, Locale.ENGLISH);
            for (AbstractReport report : blueprint.getReports())
            {
                // Only Report instances are padded. Other AbstractReport types are written back
                // untouched.
                if (report instanceof Report)
                {
                    for (Group group : ((Report)report).getGroups())
                    {
                        for (Line line : group.getLines())
                        {
                            for (AbstractElement e : line.getElements())
                            {
                                replace(e, replacement);
                            }
                        }
                    }
                }
            }

            // generate the new xml from the blueprint
            doc = DocumentUtility.getDocument(blueprint);
            // create the Prettyformat of the xml
            Format prettyFormat = Format.getPrettyFormat();
            // The file is re-serialized from the model with a four-space indent, so its layout
            // changes even where no text is padded.
            prettyFormat.setIndent("    ");
            XMLOutputter serializer = new XMLOutputter(prettyFormat);
            // export the xml back to the BPT file
            fos = new FileOutputStream(bptFile);
            // The output is always written as UTF-8, whatever the platform default encoding is.
            serializer.output(doc, new OutputStreamWriter(fos, "UTF-8"));
        }
        finally
        {
            // The input is closed before the output, and the output is closed even if closing the
            // input fails. Close errors are swallowed so they cannot hide an exception from the
            // try block.
            try
            {
                if (fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ioe)
            {
                // do nothing
            }
            finally
            {
                try
                {
                    if (fos != null)
                    {
                        fos.close();
                    }
                }
                catch (IOException ioe)
                {
                    // do nothing
                }
            }
        }
    }

    /**
     * Pads the text of the AbstractElement with the prefix and suffix.
     * 
     * @param e the element to pad
     * @param replacement the regex replacement used for formatter patterns
     */
    protected void replace(AbstractElement e, String replacement)
    {
        // get text from AbstractElement
        String result = null;
        // Each line of a copy element is padded on its own and stored back at the same index.
        if (e.getType() == ElementEnum.COPY)
        {
            CopyElement copyElement = (CopyElement)e;
            for (int i = 0; i < copyElement.getCopyText().size(); i++)
            {
                String text = copyElement.getCopyText().get(i);
                result = doReplace(text);
                copyElement.getCopyText().set(i, result);
            }
        }
        else if (e.getType() == ElementEnum.TEXT)
        {
            Element textElement = (Element)e;
            result = doReplace(textElement.getText());
            textElement.setText(result);
        }
        else if (e.getType() == ElementEnum.METHOD)
        {
            MethodElement methodElement = (MethodElement)e;

            // The formatter goes through the regex path, while the printed-when values use the
            // letter scan below.
            result = doReplace(this.formatterPattern, replacement, methodElement.getFormatter());
            methodElement.setFormatter(result);

            result = doReplace(methodElement.getValuePrintedWhenTrue());
            methodElement.setValuePrintedWhenTrue(result);
            result = doReplace(methodElement.getValuePrintedWhenFalse());
            methodElement.setValuePrintedWhenFalse(result);
        }
    }

    /**
     * Inserts the prefix before the first letter of the text and the suffix after the last letter. Text without any
     * letter is returned unchanged.
     * 
     * @param text the text to pad
     * @return the padded text
     */
    private String doReplace(String text)
    {
        StringBuilder builder = new StringBuilder(text);

        // first find the last letter from the back of the text
        int indexEnd = -1;
        // Only Character.isLetter counts, so digits stay outside the padding. For example, "Item
        // 12" with "<" and ">" becomes "<Item> 12".
        for (int i = text.length() - 1; i >= 0; i--)
        {
            if (Character.isLetter(text.charAt(i)))
            {
                indexEnd = i;
                break;
            }
        }

        // Text with no letter, such as "12.50" or "", is returned unchanged.
        if (indexEnd > -1)
        {
            // now that we have the last character, do a forward scan for the first character.
            for (int i = 0; i < text.length(); i++)
            {
                // insert at this first character
                if (Character.isLetter(text.charAt(i)))
                {
                    // first insert the postfix text. Do this first
                    // so that when we insert the prefix character,
                    // that it does not affect the indexEnd value hoping
                    // to insert.
                    if (this.suffix != null)
                    {
                        builder.insert(indexEnd + 1, this.suffix);
                    }

                    // now insert prefix
                    if (this.prefix != null)
                    {
                        builder.insert(i, this.prefix);
                    }
                    break;
                }
            }
        }

        return builder.toString();
    }

    /**
     * Replaces all matches of the pattern in the text.
     * 
     * @param pattern the pattern to match
     * @param replace the replacement string
     * @param text the text to search
     * @return the replaced text, or the text itself if null or blank
     */
    private String doReplace(Pattern pattern, String replace, String text)
    {
        // skip null and blank text
        if (text == null || text.trim().length() == 0)
        {
            // Null and blank text are returned as-is, without running the pattern.
            return text;
        }

        Matcher m = pattern.matcher(text);
        String result = m.replaceAll(replace);
        return (result != null) ? result : text;
    }

    /**
     * Works on the raw file text rather than the parsed model. The four patterns run in turn, and
     * each one sees the output of the one before it.
     */
    public void execute2(String bptFile, String prefix, String suffix) throws Exception
    {
        FileChannel fc = null;
        RandomAccessFile file = null;
        try
        {
            file = new RandomAccessFile(bptFile, "rw");
            fc = file.getChannel();
            // map it to memory and convert to a char buffer
            ByteBuffer bbuf = fc.map(FileChannel.MapMode.READ_WRITE, 0,
                    fc.size());
            // The whole mapped file is decoded as UTF-8. A fresh decoder reports malformed input,
            // so an invalid byte sequence throws instead of being replaced.
            CharBuffer cbuf = Charset.forName("UTF-8").newDecoder().decode(bbuf);

            // do a global replace
            String replace = buildReplacement(prefix, suffix);
            CharSequence results = replace(cbuf, PATTERN_TEXT, replace);
            results = replace(results, PATTERN_VALUEWHENPRINTED, replace);
            results = replace(results, PATTERN_FORMATTER, replace);
            results = replace(results, PATTERN_COPY, replace);

            // write the sequence back to the file
            bbuf = Charset.forName("UTF-8").newEncoder().encode(CharBuffer.wrap(results));
            // The write starts at the channel position, which mapping does not move, so the bytes
            // are written from the start of the file.
            fc.write(bbuf);
            fc.force(true);
        }
        finally
        {
            if (fc != null)
            {
                fc.close();
            }
            if (file != null)
            {
                file.close();
            }
        }
    }

    /**
     * Builds the regex replacement that puts the prefix and suffix around the second group.
     * 
     * @param prefix text placed before the found text
     * @param suffix text placed after the found text, may be null
     * @return the replacement string
     */
    protected String buildReplacement(String prefix, String suffix)
    {
        // For example, prefix "[" and suffix "]" give "$1[$2]$3". The prefix and suffix are quoted,
        // so a '$' or '\' in them is written as it is.
        StringBuilder replacement = new StringBuilder(BACKREFERNCE_1);
        if (prefix != null)
        {
            replacement.append(Matcher.quoteReplacement(prefix));
        }
        replacement.append(BACKREFERNCE_2);
        if (suffix != null)
        {
            replacement.append(Matcher.quoteReplacement(suffix));
        }
        replacement.append(BACKREFERNCE_3);

        return replacement.toString();
    }

    /**
     * Replaces all matches of the regex in the input.
     * 
     * @param input the text to search
     * @param regex the pattern to match
     * @param replacement the replacement string
     * @return the replaced text
     */
    protected CharSequence replace(CharSequence input, String regex, String replacement)
    {
        // The regex is compiled again on every call.
        Pattern pattern = Pattern.compile(regex);

        Matcher m = pattern.matcher(input);
        String results = m.replaceAll(replacement);
        if (results != null)
        {
            input = results;
        }

        return input;
    }

    public static void main(String[] args) throws Throwable
    {

        try
        {
            BlueprintPadder padder = new BlueprintPadder();
            // The prefix and suffix arguments are optional. A missing args[0] ends in the catch
            // below, which prints the usage text.
            if (args.length > 1)
            {
                padder.prefix = getPad(args[1]);
            }
            if (args.length > 2)
            {
                padder.suffix = getPad(args[2]);
            }

            File file = new File(args[0]);
            if (file.isDirectory())
            {
                // Only files ending in ".bpt" directly inside the directory are processed;
                // subdirectories are not searched.
                File[] files = file.listFiles(new FilenameFilter()
                {
                    @Override
                    public boolean accept(File dir, String name)
                    {
                        return name.endsWith(".bpt");
                    }
                });
                // Files are processed in the reverse of the listFiles order. One failing file
                // stops the loop, leaving the earlier files already rewritten.
                for (int i = (files.length - 1); i >= 0; i--)
                {
                    padder.execute(files[i]);
                }
            }
            else
            {
                padder.execute(file);
            }
        }
        catch (Throwable t)
        {
            // The stack trace and usage text are printed, then the error is rethrown so the caller
            // still sees the failure.
            t.printStackTrace();
            System.out.println(getHelpString());
            throw t;
        }
    }

    /**
     * Unescapes Java Unicode escapes in the argument.
     * 
     * @param argument the command line argument, may be null
     * @return the unescaped argument
     */
    private static String getPad(String argument)
    {
        if (argument != null)
        {
            argument = FormatUtils.unescapeUnicode(argument);
        }
        return argument;
    }

    /**
     * @return the command line usage text
     */
    public static String getHelpString()
    {
        StringBuilder buff = new StringBuilder();
        buff.append("Usage: java "
                + "oracle.retail.stores.receipts.formatting.BlueprintPadder " + "<path> <prefix> <suffix>\n");
        buff.append("\n");
        buff.append("where args are:\n");
        buff.append("    path:   The complete file path of the BPT to add " + "padding to, or if directory, then all "
                + "BPTs found are padded.\n");
        buff.append("    prefix: The string used to place before found text. " + "Can be escaped Java Unicode format.\n");
        buff.append("    suffix: (Optional) The string used to place after " + "found text. Can be escaped "
                + "Java Unicode format.\n");
        buff.append("\n");
        buff.append("Escape Unicode by prefixing the unicode value "
                + "with \"\\u\". E.g. \\u6211 or \\u6248.\n");
        return buff.toString();
    }
}
