/*
 * Checks that the writer stores a source's text data verbatim and refuses sources without data,
 * and that SavingSource keeps its data object and demands a name and a non-empty location.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.InvalidParameterException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class SnapshotWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheTextOfTheDataAndRefusesASourceWithoutData() throws Exception {
        File file = folder.newFile("line.xml");
        SnapshotWriter writer = new SnapshotWriter(file);
        writer.writeSource(new SavingSource("line", "/tmp/snapshots", "<line id=\"1\"/>"));
        // A null source and a source with null data both throw SavingException and add nothing to
        // the file.
        for (SavingSource source : new SavingSource[] {null, new SavingSource("line", "/tmp", (String) null)}) {
            try {
                writer.writeSource(source);
                fail();
            } catch (SavingException expected) {
                // nothing to write
            }
        }
        writer.close();
        // After close the file holds exactly the one accepted text, with nothing added around it.
        assertEquals("<line id=\"1\"/>", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void sourceKeepsItsDataAndRefusesMissingNameOrLocation() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        File file = new File("line.xml");
        // The same Document and File objects come back, not copies.
        assertSame(document, new SavingSource("line", "/tmp", document).getData());
        assertSame(file, new SavingSource("line", "/tmp", file).getData());
        // A null name, a null location and an empty location are each refused.
        String[][] refused = {{null, "/tmp"}, {"line", null}, {"line", ""}};
        for (String[] fields : refused) {
            try {
                new SavingSource(fields[0], fields[1], "data");
                fail();
            } catch (InvalidParameterException expected) {
                // name and location are mandatory
            }
        }
    }
}
