/*
 * Loads localized legal content from the app assets, either to share or to show in a WebView. A
 * WebviewConfig maps a content folder and the current region's ISO code to a file id. Both entry
 * points stop early or fall back when the region or that mapping is missing. For sharing, the
 * mapped PDF in the information folder is copied into the app cache and exposed through a
 * FileProvider content URI in an ACTION_SEND intent. For display, the mapped HTML file is read as
 * UTF-8 into one string; otherwise a small HTML page carrying the caller's fallback message is
 * returned.
 */
package com.bosch.myspin.keyboardlib;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.bosch.myspin.disconnected.AssetResources;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.Region;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Helper class to load EULA or legal content from the assets.
 */
public class ContentUtil
{
    /**
     * Copy the localized information pdf from the assets to the cache such that it can be shared via an implicit intent
     * @param context current context
     * @return the created file, or null if the PDF could not be localized
     */
    private static File copyInformationPdf(final Context context){
        // Stays null unless a page is mapped, the asset opens and the cache directory exists;
        // createShareIntent treats null as no PDF to share.
        File output = null;
        // Both streams are declared outside the try so the finally block can close whichever ones
        // were opened, even when a later step throws.
        InputStream inputStream = null;
        FileOutputStream outputStream = null;


        try
        {
            String fileID;

            WebviewConfig webviewConfig = new WebviewConfig(context, AssetResources.PDF_CONFIG, ".pdf");

            Region region = MySpinLauncher.getInstance().requireLauncher().getCurrentRegion();

            // Without a current region there is no ISO code to look up, so fileID stays null and
            // nothing is copied.
            if (region != null)

            {
                // The returned id is used below both as the asset name and as the name of the
                // cache copy.
                fileID = webviewConfig.getConfiguredPage("information", region.getIsoCode());
            } else
            {
                fileID = null;
            }

            AssetManager assetManager = context.getAssets();
            if (fileID != null)
            {


                // For example, an id of x resolves to the asset information/x.pdf;
                // AssetManager.open throws IOException when no such asset exists, which is logged
                // and yields null.
                String filePath =  "information" + File.separator + fileID + ".pdf";
                inputStream = assetManager.open(filePath);
                // The copy goes under the app's own cache in an information subfolder, which the
                // FileProvider configuration has to cover for getUriForFile to succeed.
                final File cacheDir = new File(context.getCacheDir().getAbsolutePath() + File.separator  + "information");

                // A failed mkdir is turned into an IOException so the copy is abandoned through
                // the same catch path as read errors, with output still null.
                if (cacheDir.exists() == false)
                {
                    if (!cacheDir.mkdir())
                    {
                        throw new IOException("Directory could not be created");
                    }

                }

                // Using the id as the file name means repeated shares of the same page write to
                // one file, which the FileOutputStream opened below truncates first.
                output = new File(cacheDir, fileID + ".pdf");

                // deleteOnExit removes the file only when the VM exits normally; otherwise the
                // copy stays in the cache directory.
                output.deleteOnExit();
                //open the output-file:

                outputStream =  new FileOutputStream(output);

                // read from inputstream and write to outputstream until read_bytes = -1
                final byte [] bytes = new byte[1024];
                int read = -1;

                // read returns how many bytes were actually filled, which can be fewer than 1024,
                // so only that many are written; -1 marks the end of the asset.
                while((read = inputStream.read(bytes)) != -1)
                {
                    outputStream.write(bytes, 0, read);
                }
                //flush the output stream
                outputStream.flush();
            }


        } catch (IOException ioex){
            // I/O errors are logged and swallowed; the method never passes an IOException to its
            // caller.
            Log.e("MySpin:ContentGen.Util", "Could not create copy of pdf. " + ioex);
        }
        finally
        {
            // Each close has its own try so that a failure closing the input cannot prevent
            // closing the output.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                } catch (IOException ignored)
                {

                }
            }

            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                } catch (IOException ignored)
                {

                }
            }
        }
        return output;
    }

    /**
     * Create the intent to show an implicit share dialog of the information pdf
     * @param context current context
     * @return the share intent, or null if no pdf is available
     */
    public static Intent createShareIntent(final Context context, final String hmiId)
    {
        Intent shareIntent = null;
        // The PDF is copied again on every call, so each intent points at a freshly written file.
        File output = copyInformationPdf(context);

        if(output != null){
            // The authority must equal the one declared for the app's FileProvider, built here as
            // the HMI id plus .fileprovider; getUriForFile throws IllegalArgumentException if no
            // matching provider covers the file's directory.
            Uri uri = FileProvider.getUriForFile(context, hmiId+".fileprovider",output);

            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Grants the receiving app read access to the content URI; setFlags replaces any
            // existing flags rather than adding to them.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The MIME type is matched against receivers' intent filters when the implicit intent
            // is resolved.
            shareIntent.setType("application/pdf");
        }
        return shareIntent;
    }


    /**
     * Read an html and css as a WebView compatible string.
     * @param folder the asset folder of the content to read (dependent on the type of content, EULA/CPR)
     * @param fallbackMessage the message to display when no valid EULA is available
     * @return the EULA content as WebView compatible string
     */
    public static String loadHtmlContent(final WebviewConfig webviewConfig, final String folder, final String fallbackMessage, Region region, final Context context)
    {
        // Assets are decoded as UTF-8, which matches the charset declared in the fallback markup.
        final String encoding = "UTF-8";
        StringBuilder stringBuilder = new StringBuilder();

        String fileID;

        // The result is either the mapped HTML file's content or the fallback page, used when the
        // region is missing, no page is mapped, or reading fails.
        if (region != null)
        {

            // The folder is both the WebviewConfig key and the asset directory, so folder f with
            // id x reads f/x.html.
            fileID = webviewConfig.getConfiguredPage(folder, region.getIsoCode());

            if (fileID != null)
            {


                BufferedReader inputBufferReader = null;
                try
                {
                    inputBufferReader = new BufferedReader(new InputStreamReader(context.getAssets()
                            .open(folder + File.separator + fileID + ".html"), encoding));

                    String line;

                    // readLine drops line terminators, so the file's lines are joined into one
                    // string without newlines.
                    while ((line = inputBufferReader.readLine()) != null)
                    {
                        stringBuilder.append(line);
                    }

                    // Closing here and again in finally does no harm, because a second close on a
                    // closed BufferedReader has no effect; the finally call covers reads that
                    // throw.
                    inputBufferReader.close();

                } catch (IOException ioex)
                {
                    Log.e("MySpin:ContentGen.Util", "Can't load the requested WebView content.");
                    // The fallback page links webViewStyle.css so it is styled like regular
                    // content, with the caller's message as its only paragraph.
                    stringBuilder.append(
                            "<!DOCTYPE HTML><html>"
                                    + "<head>"
                                    + "<meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">"
                                    + "<link rel=\"stylesheet\" href=\"webViewStyle.css\" type=\"text/css\" media=\"screen\">"
                                    + "</head>"
                                    + "<body>"
                                    + "<p>" + fallbackMessage + "</p>"
                                    + "</body>"
                                    + "</html>");
                }
                finally
                {
                    if (inputBufferReader != null)
                    {
                        try
                        {
                            inputBufferReader.close();
                        } catch (IOException ignored)
                        {
                            Log.e("MySpin:ContentGen.Util", "Can't close the BufferedReader while reading the Eula.");

                        }
                    }
                }

            } else
            {
                // The region is non-null on this branch, so its ISO code can be logged to show
                // which mapping was missing.
                Log.e("MySpin:ContentGen.Util", "Can't load the requested WebView content. No file available for: "
                        + region.getIsoCode());
                stringBuilder = new StringBuilder(
                        "<!DOCTYPE HTML><html>"
                                + "<head>"
                                + "<meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">"
                                + "<link rel=\"stylesheet\" href=\"webViewStyle.css\" type=\"text/css\" media=\"screen\">"
                                + "</head>"
                                + "<body>"
                                + "<p>" + fallbackMessage + "</p>"
                                + "</body>"
                                + "</html>");

            }
        } else
        {
            Log.e("MySpin:ContentGen.Util", "Can't load the requested WebView content. Region code is null");
            stringBuilder = new StringBuilder(
                    "<!DOCTYPE HTML><html>"
                            + "<head>"
                            + "<meta content=\"text/html; charset=utf-8\" http-equiv=\"content-type\">"
                            + "<link rel=\"stylesheet\" href=\"webViewStyle.css\" type=\"text/css\" media=\"screen\">"
                            + "</head>"
                            + "<body>"
                            + "<p>" + fallbackMessage + "</p>"
                            + "</body>"
                            + "</html>");
        }



        return stringBuilder.toString();
    }

}
