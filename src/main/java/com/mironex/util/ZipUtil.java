package com.mironex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts mZipName, found in mDirPath, into mDirPath.
 */
public class ZipUtil {

	private String mDirPath = null;

	private String mZipName = null;

	public ZipUtil(String path, String zipName){
		this.mDirPath = path;
		this.mZipName = zipName;
	}

	public String unzip() throws IOException{

		// Returns "INVALID" when the path or name is missing or the name has no dot. Returns null
		// on success.
		if(mDirPath == null || mZipName == null || !mZipName.contains(".")){
			return "INVALID";
		}

		// Creates a folder named by the zip name up to its first dot, so "a.b.zip" gives "a".
		// Entries are still written relative to mDirPath.
		dirChecker(mZipName.substring(0,mZipName.indexOf(".")));

		return start();
	}
	
	public String unzipReact() throws IOException{

		if(mDirPath == null || mZipName == null || !mZipName.contains(".")){
			return "INVALID";
		}
		
		return start();
	}

	private String start() throws IOException{

		FileInputStream fin = new FileInputStream(new File(mDirPath, mZipName));
		
		ZipInputStream zin = new ZipInputStream(fin);
		
		ZipEntry ze = null;

		while ((ze = zin.getNextEntry()) != null) {

			if(ze.isDirectory()){
				dirChecker(ze.getName());
			} else {
				
				File fileFromZip = new File(mDirPath + File.separator + ze.getName());

				// skip entries that would be written outside the target directory
				if(!fileFromZip.getCanonicalPath().startsWith(new File(mDirPath).getCanonicalPath() + File.separator)){
					zin.closeEntry();
					continue;
				}

				// Parent folders are created here because archives may omit directory entries.
				new File (fileFromZip.getParent()).mkdirs();

				if(!fileFromZip.isDirectory()){
					// An existing file is removed so the entry replaces it.
					if(fileFromZip.exists()){
						fileFromZip.delete();
					}
				}
								
				FileOutputStream fout = new FileOutputStream(fileFromZip);
				 byte[] buffer = new byte[2048]; 
				 int len = 0;
				 while ((len = zin.read(buffer)) != -1) 
					{ 
					    fout.write(buffer, 0, len); 
					    HIQLog.e("fout",fileFromZip.getName());
					} 
					fout.close(); 

					zin.closeEntry(); 
			}
		}

		
		zin.close();
		return null;
	}


	private void dirChecker(String dirName) {
		File dirFile = new File(mDirPath + "/" + dirName);
		HIQLog.e("dirName", dirName);

		dirFile.mkdirs();
	}
}
